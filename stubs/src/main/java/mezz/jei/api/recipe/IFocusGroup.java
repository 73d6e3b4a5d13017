// Stand-in for JEI's focus group: the stand-in passes an empty one.
package mezz.jei.api.recipe;

public interface IFocusGroup {
    IFocusGroup EMPTY = new IFocusGroup() {
    };
}
