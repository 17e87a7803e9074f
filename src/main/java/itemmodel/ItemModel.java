package itemmodel;

/** Marks a bean shown as one item of a list. */
public interface ItemModel {
}
