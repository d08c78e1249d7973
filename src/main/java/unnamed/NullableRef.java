package unnamed;

/** androidx.annotation.Nullable under the name the sources import. */
public @interface NullableRef {
}
