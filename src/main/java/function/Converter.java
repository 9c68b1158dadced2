/*
 * Maps one untyped object to another in a single call.
 */
package function;

public interface Converter {

    Object convert(Object o);
}
