package androidx.coordinatorlayout;

public final class R {
  private R() {}

  public static final class attr {
    public static final int coordinatorLayoutStyle = 2130903376;

    public static final int keylines = 2130903648;

    public static final int layout_anchor = 2130903660;

    public static final int layout_anchorGravity = 2130903661;

    public static final int layout_behavior = 2130903662;

    public static final int layout_dodgeInsetEdges = 2130903707;

    public static final int layout_insetEdge = 2130903716;

    public static final int layout_keyline = 2130903717;

    public static final int statusBarBackground = 2130904014;

    private attr() {}
  }

  public static final class id {
    public static final int bottom = 2131230824;

    public static final int end = 2131230904;

    public static final int left = 2131230959;

    public static final int none = 2131231041;

    public static final int right = 2131231092;

    public static final int start = 2131231146;

    public static final int top = 2131231208;

    private id() {}
  }

  public static final class style {
    public static final int Widget_Support_CoordinatorLayout = 2131690612;

    private style() {}
  }

  public static final class styleable {
    public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;

    public static final int CoordinatorLayout_Layout_layout_anchor = 1;

    public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;

    public static final int CoordinatorLayout_Layout_layout_behavior = 3;

    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;

    public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;

    public static final int CoordinatorLayout_Layout_layout_keyline = 6;

    public static final int CoordinatorLayout_keylines = 0;

    public static final int CoordinatorLayout_statusBarBackground = 1;

    public static final int[] CoordinatorLayout = new int[] { 2130903648, 2130904014 };

    public static final int[] CoordinatorLayout_Layout = new int[] { 16842931, 2130903660, 2130903661, 2130903662, 2130903707, 2130903716, 2130903717 };

    private styleable() {}
  }
}
