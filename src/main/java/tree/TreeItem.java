package tree;

/** Marks a bean shown as one node of a tree. */
public interface TreeItem {
}
