package renmelio.conf.view;

/**
 * Exposes one current value and keyed int lookups with a default and flag.
 */
public interface ValueProvider {
    int getValue();
    int lookupInt(String key, int defaultValue, int flag);
}
