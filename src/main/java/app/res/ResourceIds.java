/*
 * Holds one integer constant, stringResId, set once by a static initializer.
 */
package app.res;

public abstract class ResourceIds {

    public static final int stringResId;
    static
    {
        stringResId = 2131886207;
    }

}
