/*
 * Gives each listed name a fixed int id; the class holds only these constants and no logic.
 */
package nc.merchant;

public class BR {
  /**
   * _all takes 0, and the other names follow in alphabetical order, each one higher than the last,
   * from adapter at 1 to welcomeVisibility at 18.
   */
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int bottomNavigationVisibility = 2;

  public static final int couponCode = 3;

  public static final int emailError = 4;

  public static final int emailVisibility = 5;

  public static final int emptyViewVisibility = 6;

  public static final int failed = 7;

  public static final int historyCode = 8;

  public static final int listViewVisibility = 9;

  public static final int loaded = 10;

  public static final int loading = 11;

  public static final int loginButtonText = 12;

  public static final int passwordError = 13;

  public static final int progressViewVisibility = 14;

  public static final int redeemButtonVisibility = 15;

  public static final int viewModel = 16;

  public static final int welcomeLabel = 17;

  public static final int welcomeVisibility = 18;
}
