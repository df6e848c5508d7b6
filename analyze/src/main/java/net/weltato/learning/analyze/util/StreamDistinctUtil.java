package net.weltato.learning.analyze.util;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

public class StreamDistinctUtil {

    /**
     * Lets the first element of each key through.
     */
    public static <T> Predicate<T> distinctByKey(Function<? super T, ?> key) {
        Set<Object> seen = new HashSet<>();
        return t -> seen.add(key.apply(t));
    }
}
