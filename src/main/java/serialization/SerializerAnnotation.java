/*
 * Names a serializer class in with and is kept at runtime for reflection; with defaults to
 * KSerializer.
 */
package serialization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlinx.serialization.KSerializer;

@Retention(RetentionPolicy.RUNTIME)
public @interface SerializerAnnotation {
    Class with() default KSerializer.class;
}
