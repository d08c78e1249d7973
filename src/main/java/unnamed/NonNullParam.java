package unnamed;

/** androidx.annotation.NonNull under the name the sources import. */
public @interface NonNullParam {
}
