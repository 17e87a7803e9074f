package constant;

/**
 * Actions of {@code LSMenuAddEvent} posted by the tools editor.
 */
public class ToolConstants {

    /** The tools menu was saved. */
    public static final String MENU_SAVED = "menu_saved";
}
