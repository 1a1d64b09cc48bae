/*
 * Turns a Retrofit response body into a value of type T. It reads the body's character stream with
 * a JsonReader from the shared Gson and decodes it with the TypeAdapter the factory supplied.
 */
package com.jalnovia.banbanapp.custom.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> responseAdapter;

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        return read(responseBody);
    }

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.responseAdapter = adapter;
    }

    public T read(ResponseBody responseBody) throws IOException {
        // charStream() picks the charset from the body's content type, so the adapter sees decoded
        // text, not raw bytes.
        JsonReader jsonReader = gson.newJsonReader(responseBody.charStream());
        try {
            return responseAdapter.read(jsonReader);
        } finally {
            responseBody.close();
        }
    }
}
