package binding;

/**
 * The data-binding variable ids of the app (what the compiler's generated {@code BR} holds): one
 * id per variable name that a layout declares, {@code _all} (0) for "every property".
 */
public class BR {
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int bean = 2;

  public static final int checkedStatus = 3;

  public static final int click = 4;

  public static final int data = 5;

  public static final int imgSrc = 6;

  public static final int isSingle = 7;

  public static final int itemBean = 8;

  public static final int itemPosition = 9;

  public static final int leftNum = 10;

  public static final int mainVm = 11;

  public static final int name = 12;

  public static final int num = 13;

  public static final int onTabClickOne = 14;

  public static final int onTabClickThree = 15;

  public static final int onTabClickTwo = 16;

  public static final int state = 17;

  public static final int tabText = 18;

  public static final int vm = 19;
}
