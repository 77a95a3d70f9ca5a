package com.bumptech.glide.load;

import java.security.MessageDigest;

import androidx.collection.SimpleArrayMap;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

/**
 * A set of option values. Use {@link #get(Option)}, which returns the set value
 * or the option's default value if no value has been set.
 */
public final class Options implements Key {
    /**
     * Only explicitly set values are stored here; an option left at its default has no entry, so
     * it adds nothing to the digest or to equality.
     */
    private final SimpleArrayMap<Option<?>, Object> entries = new CachedHashCodeArrayMap<>();

    /**
     * Returns the value set by {@link #set(Option, Object)} if one is set,
     * otherwise returns the Option's default value.
     */
    public <T> T get(Option<T> key) {
        // Checking for the key rather than the fetched value makes any stored value win over the
        // default; the default is returned only when the key is absent.
        return entries.containsKey(key) ? (T) entries.get(key) : key.getDefaultValue();
    }

    /**
     * Adds an entry with the given option and value.
     *
     * <p>Note - The type of the given value must match the type returned by {@link
     * Option#getDefaultValue()}.
     */
    public <T> Options set(Option<T> key, T value) {
        entries.put(key, value);
        return this;
    }

    public void putAll(Options other) {
        entries.putAll(other.entries);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Every stored entry feeds the digest, so changing any set option gives a different disk
        // cache key.
        for (int i = 0; i < entries.size(); i++) {
            Option<?> key = entries.keyAt(i);
            Object value = entries.valueAt(i);

            updateWithValue(key, value, messageDigest);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void updateWithValue(Option<T> key, Object value, MessageDigest md) {
        // This unchecked cast relies on set() having stored a value of the option's own type.
        key.update((T) value, md);
    }

    @Override
    public boolean equals(Object o) {
        // Equality compares stored entries only, so an option set to its default value is not
        // equal to the same option left unset.
        if (o instanceof Options) {
            Options other = (Options) o;
            return entries.equals(other.entries);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Derived from the same entries as equals, which keeps the two consistent.
        return entries.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + entries + '}';
    }
}
