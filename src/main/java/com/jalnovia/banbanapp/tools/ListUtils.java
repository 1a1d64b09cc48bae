/*
 * Copies a list deeply by writing it into a byte array with Java serialization and reading it
 * back.
 */
package com.jalnovia.banbanapp.tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class ListUtils {

    /**
     * A deep copy made by serialization: the list and its elements must be Serializable.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> copyList(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(src);
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        // The unchecked cast holds because the bytes came from src; a non-Serializable element
        // fails earlier, at writeObject.
        return (List<T>) in.readObject();
    }
}
