// Stand-in for RxCache 2 (com.github.VictorAlbertos.RxCache:runtime), which no registry serves: a proxy over the providers interface that caches each call's data in memory and on disk per provider key and dynamic key, for the @LifeCache time, and honours evict.
package io.rx_cache2.internal;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;
import io.rx_cache2.EvictProvider;
import io.rx_cache2.LifeCache;
import io.rx_cache2.ProviderKey;
import io.rx_cache2.Reply;
import io.rx_cache2.Source;
import io.victoralbertos.jolyglot.JolyglotGenerics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public final class RxCache {
    private final File cacheDirectory;
    private final JolyglotGenerics jolyglot;
    /**
     * This stub keeps no size limit on memory or disk, unlike RxCache, whose persistence is capped
     * at 100 MB by default and evicts records past that.
     */
    private final Map<String, Record> memory = new ConcurrentHashMap<>();

    private RxCache(Builder builder) {
        this.cacheDirectory = builder.cacheDirectory;
        this.jolyglot = builder.jolyglot;
    }

    /**
     * Each method of the interface takes the Observable that loads the data and, optionally, a
     * DynamicKey and an EvictProvider, and returns Observable of the data or of Reply of it.
     */
    @SuppressWarnings("unchecked")
    public <T> T using(final Class<T> providers) {
        return (T) Proxy.newProxyInstance(providers.getClassLoader(), new Class<?>[]{providers},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        return call(method, args == null ? new Object[0] : args);
                    }
                });
    }

    private Observable<Object> call(Method method, Object[] args) {
        ProviderKey providerKey = method.getAnnotation(ProviderKey.class);
        final String provider = providerKey != null ? providerKey.value() : method.getName();
        LifeCache lifeCache = method.getAnnotation(LifeCache.class);
        final long lifeMillis = lifeCache != null ? lifeCache.timeUnit().toMillis(lifeCache.duration()) : 0;

        Observable<?> loader = null;
        String dynamicKey = "";
        EvictProvider evictProvider = null;
        for (Object arg : args) {
            if (arg instanceof Observable) {
                loader = (Observable<?>) arg;
            } else if (arg instanceof DynamicKey) {
                dynamicKey = String.valueOf(((DynamicKey) arg).getDynamicKey());
            } else if (arg instanceof EvictProvider) {
                evictProvider = (EvictProvider) arg;
            }
        }

        Type dataType = Object.class;
        boolean reply = false;
        Type returnType = method.getGenericReturnType();
        if (returnType instanceof ParameterizedType) {
            dataType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
            if (dataType instanceof ParameterizedType && ((ParameterizedType) dataType).getRawType() == Reply.class) {
                dataType = ((ParameterizedType) dataType).getActualTypeArguments()[0];
                reply = true;
            }
        }

        final Observable<?> finalLoader = loader;
        final String key = provider + "$" + dynamicKey;
        final EvictProvider evict = evictProvider;
        final Type type = dataType;
        final boolean wrap = reply;
        return Observable.defer(new Callable<ObservableSource<Object>>() {
            @Override
            public ObservableSource<Object> call() {
                if (evict != null && evict.evict()) {
                    if (evict instanceof EvictDynamicKey) {
                        remove(key);
                    } else {
                        removeProvider(provider);
                    }
                }
                Record record = memory.get(key);
                Source source = Source.MEMORY;
                if (record == null) {
                    record = readFile(key, type);
                    source = Source.PERSISTENCE;
                }
                if (record != null && record.isExpired()) {
                    remove(key);
                    record = null;
                }
                if (record != null) {
                    memory.put(key, record);
                    return Observable.just(result(record.data, source, wrap));
                }
                if (finalLoader == null) {
                    return Observable.error(new IllegalStateException(
                            "The Loader provided did not return any data and there is not data to load from the Cache " + key));
                }
                return finalLoader.map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object data) {
                        Record fresh = new Record(data, lifeMillis > 0 ? System.currentTimeMillis() + lifeMillis : 0);
                        memory.put(key, fresh);
                        writeFile(key, fresh);
                        return result(data, Source.CLOUD, wrap);
                    }
                });
            }
        });
    }

    private static Object result(Object data, Source source, boolean wrap) {
        return wrap ? new Reply<>(data, source, false) : data;
    }

    private void remove(String key) {
        memory.remove(key);
        File file = fileOf(key);
        if (file != null) {
            file.delete();
        }
    }

    /** Drops every cached record, in memory and on disk; completes without an item. */
    public Observable<Void> evictAll() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                memory.clear();
                File[] files = cacheDirectory == null ? null : cacheDirectory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        file.delete();
                    }
                }
                return true;
            }
        }).ignoreElements().toObservable();
    }

    private void removeProvider(String provider) {
        String prefix = provider + "$";
        for (Iterator<String> it = memory.keySet().iterator(); it.hasNext(); ) {
            if (it.next().startsWith(prefix)) {
                it.remove();
            }
        }
        File[] files = cacheDirectory == null ? null : cacheDirectory.listFiles();
        if (files != null) {
            String filePrefix = encode(prefix);
            for (File file : files) {
                if (file.getName().startsWith(filePrefix)) {
                    file.delete();
                }
            }
        }
    }

    private File fileOf(String key) {
        return cacheDirectory == null ? null : new File(cacheDirectory, encode(key));
    }

    /**
     * The file holds the expiry time (0 = none) on its first line and the data's JSON after it.
     */
    private void writeFile(String key, Record record) {
        File file = fileOf(key);
        if (file == null || jolyglot == null) {
            return;
        }
        String text = record.expiresAt + "\n" + jolyglot.toJson(record.data);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            file.delete();
        }
    }

    private Record readFile(String key, Type type) {
        File file = fileOf(key);
        if (file == null || jolyglot == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            String text = new String(bytes, 0, read, StandardCharsets.UTF_8);
            int newline = text.indexOf('\n');
            long expiresAt = Long.parseLong(text.substring(0, newline));
            Object data = jolyglot.fromJson(text.substring(newline + 1), type);
            return data == null ? null : new Record(data, expiresAt);
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }

    private static String encode(String key) {
        try {
            return URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Record {
        final Object data;
        final long expiresAt;

        Record(Object data, long expiresAt) {
            this.data = data;
            this.expiresAt = expiresAt;
        }

        boolean isExpired() {
            return expiresAt != 0 && expiresAt < System.currentTimeMillis();
        }
    }

    public static final class Builder {
        private File cacheDirectory;
        private JolyglotGenerics jolyglot;

        public RxCache persistence(File cacheDirectory, JolyglotGenerics jolyglot) {
            // This stub creates a missing cache directory, while RxCache's builder throws
            // InvalidParameterException when the directory is null, does not exist or is not
            // writable, or when jolyglot is null.
            cacheDirectory.mkdirs();
            this.cacheDirectory = cacheDirectory;
            this.jolyglot = jolyglot;
            return new RxCache(this);
        }
    }
}
