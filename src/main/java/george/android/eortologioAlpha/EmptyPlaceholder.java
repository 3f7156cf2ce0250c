/*
 * Declares an empty class with no fields or methods.
 */
package george.android.eortologioAlpha;

class EmptyPlaceholder {
}
