// Stand-in for Jolyglot (com.github.VictorAlbertos.Jolyglot), which no registry serves: turns RxCache's records into JSON and back.
package io.victoralbertos.jolyglot;

import java.lang.reflect.Type;

public interface JolyglotGenerics {
    String toJson(Object src);

    <T> T fromJson(String json, Type type);
}
