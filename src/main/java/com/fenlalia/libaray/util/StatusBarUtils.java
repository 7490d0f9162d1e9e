/*
 * Colors, hides or overlays the status bar for an activity, taking separate paths for each API
 * level. From Lollipop it sets the window's status bar color directly. On KitKat it makes the bar
 * translucent, draws a colored View of status bar height into the content frame, and shifts the
 * layout root down by a matching top margin. Tags on the injected view and on the shifted root let
 * clearStatusBar undo both, so the KitKat path calls it first to avoid stacking. The drawer
 * variants apply the same steps to a DrawerLayout's content and drawer children, and several
 * setters end by adding a black placeholder whose alpha darkens the bar area.
 */
package com.fenlalia.libaray.util;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Utility class for "Immersive Translucent Decoration" and "设置状态栏颜色".
 *
 * <ul>
 * <li> {@link #isTranslucentSupported()} returns if a translucent status bar is supported on current platform
 * </li>
 * <li> {@link #setStatusBarTransparent(Activity)} make status bar transparent
 * <li> {@link #setStatusBar(Activity)} change status bar color
 * </ul>
 *
 */
public class StatusBarUtils {
	/**
	 * Marks the injected colored view so clearStatusBar can find and remove it.
	 */
	private static final String TAG_STATUS_BAR = "CUSTOM_TAG";

	/**
	 * Marks a layout root whose top margin was grown by the status bar height, so the shift is
	 * undone only once.
	 */
	private static final String TAG_TOP_MARGIN = "CUSTOM_TOP_MARGIN";
	private static final int DEFAULT_STATUS_COLOR = Color.BLACK;

	public static final int DEFAULT_ALPHA = 0;

	public static boolean isTranslucentSupported() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
	}

	/**
	 * 设置状态栏
	 */
	public static void setStatusBar(Activity hostActivity) {
		// Black with alpha 0 passes through blendColor unchanged, giving opaque black.
		setStatusBarColor(hostActivity, DEFAULT_STATUS_COLOR);
	}

	/**
	 * 设置状态栏颜色
	 */
	public static void setStatusBarColor(Activity hostActivity, int statusBarColor) {
		setStatusBarColorWithAlpha(hostActivity, statusBarColor, 0);
	}

	/**
	 * 设置状态栏颜色和透明度
	 */
	public static void setStatusBarColorWithAlpha(Activity hostActivity, int statusBarStatustColor, int alpha){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			// The window paints its own status bar background only with this flag set and the
			// translucent flag cleared; otherwise setStatusBarColor has no visible effect.
			hostActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			hostActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			hostActivity.getWindow().setStatusBarColor(blendColor(statusBarStatustColor, alpha));
			// With neither a framework nor a support action bar, sets the stable-layout and
			// low-profile flags on the content view.
			if (hostActivity.getActionBar() == null && hostActivity instanceof AppCompatActivity) {
				android.support.v7.app.ActionBar supportActionBar = ((AppCompatActivity) hostActivity).getSupportActionBar();
				if (supportActionBar == null) {
					getContentView(hostActivity).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LOW_PROFILE);
				}
			}

			// Asks the content tree to dispatch window insets again after the flag changes.
			ViewCompat.requestApplyInsets(getContentView(hostActivity));
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Removes any earlier injected view and margin first, so repeated calls replace them
			// instead of stacking two views and two margins.
			clearStatusBar(hostActivity);
			hostActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View statusBarView = createStatusBarViewWithAlpha(hostActivity, statusBarStatustColor, alpha);
			getContentView(hostActivity).addView(statusBarView);
			// Pushes the root down by one status bar height so the content starts below the new
			// view.
			applyTopMargin(hostActivity, true);
		}
	}

	/**
	 * 设置状态栏颜色
	 */
	public static void setStatusBarColorCompat(Activity hostActivity, int statusBarStatusColor) {
		setStatusBarColorWithAlpha(hostActivity, statusBarStatusColor, 0);
	}

	/**
	 * 设置状态栏
	 */
	public static void setStatusBarOverlay(Activity hostActivity, int statusBarColor) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			hostActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View statusBarView = createStatusBarView(hostActivity, statusBarColor);
			// The view is added to the decor view, above the content frame, rather than inside it.
			ViewGroup parent = (ViewGroup) hostActivity.getWindow().getDecorView();
			parent.addView(statusBarView);

			// Only on KitKat does this add the margin; from Lollipop on it only turns off
			// fitsSystemWindows on the root.
			applyTopMargin(hostActivity, true);
		}
	}

	/**
	 * 设置状态栏
	 */
	public static void setStatusBarTransparent(Activity hostActivity) {
		setStatusBarInset(hostActivity, 0);
	}

	public static void setStatusBarInset(Activity hostActivity, int alpha) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Transparency is set first, then a placeholder strip whose alpha, 0 to 255, sets how
			// dark the area under the bar is.
			makeStatusBarTransparent(hostActivity);
			addStatusBarPlaceholder(hostActivity, alpha);
		}
	}

	/**
	 * 将状态栏透明化
	 */
	public static void makeStatusBarTransparent(Activity hostActivity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setTransparentFlags(hostActivity);
			// extend is false, so no margin is added; the root stops fitting system windows and
			// the content runs under the bar.
			applyTopMargin(hostActivity, false);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// On KitKat the injected view and margin from a colored setup are removed before the
			// bar goes transparent.
			clearStatusBar(hostActivity);
			setTransparentFlags(hostActivity);
			applyTopMargin(hostActivity, false);
		}
	}

	/**
	 * 清除状态栏
	 */
	public static void clearStatusBar(Activity hostActivity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			hostActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			if (hostActivity.getActionBar() == null && hostActivity instanceof AppCompatActivity) {
				android.support.v7.app.ActionBar supportActionBar = ((AppCompatActivity) hostActivity).getSupportActionBar();
				if (supportActionBar == null) {
					getContentView(hostActivity).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LOW_PROFILE);
				}
			}

			ViewCompat.requestApplyInsets(getContentView(hostActivity));
		} else {
			// This branch runs below Lollipop and undoes the KitKat setup: it removes the tagged
			// view and then the tagged margin.
			ViewGroup contentView = getContentView(hostActivity);
			View statusBarView = contentView.findViewWithTag(TAG_STATUS_BAR);
			if (statusBarView != null) {
				contentView.removeView(statusBarView);
			}

			View contentChild = contentView.getChildAt(0);
			if (contentChild != null) {
				String marginTag = (String) contentChild.getTag();
				if (!TextUtils.isEmpty(marginTag) && marginTag.equals(TAG_TOP_MARGIN)) {
					int statusBarHeight = getStatusBarHeight(hostActivity);
					FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) contentChild.getLayoutParams();
					// Subtracts only when the margin can absorb it, so the margin never goes
					// negative; clearing the tag turns a second call into a no-op.
					if (flp != null && flp.topMargin >= statusBarHeight) {
						flp.topMargin -= statusBarHeight;
						contentChild.setTag(null);
					}
				}
			}
		}
	}

	/**
	 * 设置状态栏是半透明的
	 */
	public static void setTranslucentStatusBar(Activity hostActivity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			hostActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// The content goes under the translucent bar with no margin added.
			applyTopMargin(hostActivity, false);
		}
	}

	/**
	 * 设置DrawerLayout状态栏颜色
	 */
	public static void setDrawerStatusBar(Activity hostActivity, DrawerLayout drawerLayout, int statusColor) {
		setDrawerStatusBarColor(hostActivity, drawerLayout, statusColor, 0);
	}

	public static void setDrawerStatusBarCompat(Activity hostActivity, DrawerLayout drawerLayout, int statusColor) {
		setDrawerStatusBarColor(hostActivity, drawerLayout, statusColor, 0);

	}

	public static void setDrawerStatusBarColor(Activity hostActivity, DrawerLayout drawerLayout, int statusColor, int alpha) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				hostActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				hostActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				hostActivity.getWindow().setStatusBarColor(Color.TRANSPARENT);
			} else {
				hostActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
			View statusBarView = createStatusBarView(hostActivity, statusColor);
			// Child 0 of the drawer is taken as the content ViewGroup and child 1 as the drawer
			// panel.
			ViewGroup contentViewGroup = (ViewGroup) drawerLayout.getChildAt(0);
			// Inserted at index 0 so the colored view comes before the existing content.
			contentViewGroup.addView(statusBarView, 0);

			// A LinearLayout stacks the new view above the old first child. Other layouts overlap
			// their children, so the old first child, now at index 1, is padded down by the status
			// bar height instead.
			if (!(contentViewGroup instanceof LinearLayout)) {
				if (contentViewGroup.getChildAt(1) != null) {
					contentViewGroup.getChildAt(1).setPadding(0, getStatusBarHeight(hostActivity), 0, 0);
				}
			}


			ViewGroup drawer = (ViewGroup) drawerLayout.getChildAt(1);
			// All three views stop fitting system windows so neither the content nor the drawer
			// takes the inset padding as well.
			drawerLayout.setFitsSystemWindows(false);
			contentViewGroup.setFitsSystemWindows(false);
			contentViewGroup.setClipToPadding(true);
			drawer.setFitsSystemWindows(false);

			// The placeholder goes into the activity's content frame, darkening the status bar
			// strip across the whole window by alpha.
			addStatusBarPlaceholder(hostActivity, alpha);

		}
	}

	/**
	 * 设置背景半透明的DrawerLayout覆盖
	 */
	public static void setDrawerStatusBarOverlay(Activity hostActivity, DrawerLayout drawerLayout, int statusBarColor) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Uses the translucent flag on every level from KitKat on, so the system's own scrim
			// stays over the colored view; no placeholder is added.
			hostActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View statusBarView = createStatusBarView(hostActivity, statusBarColor);
			ViewGroup contentViewGroup = (ViewGroup) drawerLayout.getChildAt(0);
			contentViewGroup.addView(statusBarView, 0);

			if (!(contentViewGroup instanceof LinearLayout)) {
				if (contentViewGroup.getChildAt(1) != null) {
					contentViewGroup.getChildAt(1).setPadding(0, getStatusBarHeight(hostActivity), 0, 0);
				}
			}

			ViewGroup drawer = (ViewGroup) drawerLayout.getChildAt(1);
			drawerLayout.setFitsSystemWindows(false);
			contentViewGroup.setFitsSystemWindows(false);
			contentViewGroup.setClipToPadding(true);
			drawer.setFitsSystemWindows(false);
		}
	}

	public static void setDrawerTransparent(Activity hostActivity, DrawerLayout drawerLayout) {
		setDrawerStatusBarInset(hostActivity, drawerLayout, 0);
	}

	public static void setDrawerStatusBarInset(Activity hostActivity, DrawerLayout drawerLayout, int alpha) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setDrawerLayoutTranslucent(hostActivity, drawerLayout);
			// The placeholder is added after the translucent setup, so its alpha controls the
			// darkness of the strip.
			addStatusBarPlaceholder(hostActivity, alpha);
		}
	}

	public static void setDrawerLayoutTranslucent(Activity hostActivity, DrawerLayout drawerLayout) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				hostActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				hostActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				hostActivity.getWindow().setStatusBarColor(Color.TRANSPARENT);
			} else {
				hostActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
			// Same padding rule as the colored variant, but no view is inserted.
			ViewGroup contentViewGroup = (ViewGroup) drawerLayout.getChildAt(0);
			if (!(contentViewGroup instanceof LinearLayout)) {
				if (contentViewGroup.getChildAt(1) != null) {
					contentViewGroup.getChildAt(1).setPadding(0, getStatusBarHeight(hostActivity), 0, 0);
				}
			}

			ViewGroup drawer = (ViewGroup) drawerLayout.getChildAt(1);
			drawerLayout.setFitsSystemWindows(false);
			contentViewGroup.setFitsSystemWindows(false);
			contentViewGroup.setClipToPadding(true);
			drawer.setFitsSystemWindows(false);
		}
	}

	public static void setDrawerLayoutOverlay(Activity hostActivity, DrawerLayout drawerLayout) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			hostActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			ViewGroup contentViewGroup = (ViewGroup) drawerLayout.getChildAt(0);
			// The content fits system windows, so it is padded below the bar; the drawer and the
			// DrawerLayout do not, which lets the drawer panel draw under the bar.
			contentViewGroup.setFitsSystemWindows(true);
			contentViewGroup.setClipToPadding(true);
			ViewGroup drawer = (ViewGroup) drawerLayout.getChildAt(1);
			drawer.setFitsSystemWindows(false);
			drawerLayout.setFitsSystemWindows(false);
		}
	}

	private static void addStatusBarPlaceholder(Activity hostActivity, int alpha) {
		ViewGroup contentViewGroup = (ViewGroup) hostActivity.findViewById(android.R.id.content);
		// Index 0 holds the layout root, so any second child is treated as an earlier placeholder
		// and removed, keeping only one.
		if (contentViewGroup.getChildCount() > 1) {
			contentViewGroup.removeViewAt(1);
		}
		// Appended last, so it draws over the root.
		contentViewGroup.addView(createAlphaView(hostActivity, alpha));
	}

	public static void setLightStatusBar(Activity hostActivity, boolean dark) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (dark) {
				// Replaces every other visibility flag on the content view with the
				// light-status-bar flag, which asks for dark icons.
				getContentView(hostActivity).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			} else {
				View decorView = getContentView(hostActivity);
				int vis = decorView.getSystemUiVisibility();
				// Clears only the light-status-bar bit and keeps the other flags.
				vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
				decorView.setSystemUiVisibility(vis);
			}
		}
	}

	private static View createStatusBarView(Activity hostActivity, int statusBarColor) {
		View statusBarView = new View(hostActivity);
		statusBarView.setTag(TAG_STATUS_BAR);
		// Full width and exactly one status bar tall.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(hostActivity));
		statusBarView.setLayoutParams(params);
		statusBarView.setBackgroundColor(statusBarColor);
		return statusBarView;
	}

	private static View createStatusBarViewWithAlpha(Activity hostActivity, int statusBarColor, int alpha) {
		View statusBarView = new View(hostActivity);
		statusBarView.setTag(TAG_STATUS_BAR);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(hostActivity));
		statusBarView.setLayoutParams(params);
		// Same as createStatusBarView, but the color is first darkened by alpha through
		// blendColor.
		statusBarView.setBackgroundColor(blendColor(statusBarColor, alpha));
		return statusBarView;
	}

	private static void applyTopMargin(Activity hostActivity, boolean extend) {
		ViewGroup contentView = (ViewGroup) hostActivity.findViewById(android.R.id.content);
		ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);


		// The margin shift happens only on API 19–20, where the translucent bar lets content run
		// under it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int statusBarHeight = getStatusBarHeight(hostActivity);
			if (extend) {
				FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) rootView.getLayoutParams();
				if (flp != null) {
					flp.topMargin += statusBarHeight;
					rootView.setTag(TAG_TOP_MARGIN);
				}
			}
		}
		// Stops the root from taking system-window padding, then requests a new inset pass so the
		// change applies.
		ViewCompat.setFitsSystemWindows(rootView, false);
		ViewCompat.requestApplyInsets(rootView);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static void setTransparentFlags(Activity hostactivity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			hostactivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// Lets the layout extend under the status bar while keeping the inset values stable.
			getContentView(hostactivity).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			hostactivity.getWindow().setStatusBarColor(Color.parseColor("#05000000"));
		} else {
			hostactivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	private static View createAlphaView(Activity hostActivity, int alpha) {
		View statusBarView = new View(hostActivity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(hostActivity));
		statusBarView.setLayoutParams(params);
		// Black with the given alpha: 0 is fully clear and 255 is opaque black.
		statusBarView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
		return statusBarView;
	}


	/**
	 * 获取状态栏高度
	 */
	public static int getStatusBarHeight(Context ctx) {
		// Reads the platform's status_bar_height dimension; if the name is not found, the id is 0
		// and getDimensionPixelSize throws Resources.NotFoundException.
		int resourceId = ctx.getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		return ctx.getResources().getDimensionPixelSize(resourceId);
	}

	/**
	 * Darkens the RGB channels of the color by the alpha and returns it fully opaque.
	 */
	private static int blendColor(int color, int alpha) {
		// Scales each RGB channel by 1 - alpha/255 and rounds. E.g. 0xFF3366 with alpha 51 gives a
		// factor of 0.8 and channels 204, 41 and 82; the input's own alpha byte is dropped.
		float factor = 1f - (alpha / 255f);
		int r = (int) ((color >> 16 & 0xff) * factor + 0.5);
		int g = (int) ((color >> 8 & 0xff) * factor + 0.5);
		int b = (int) ((color & 0xff) * factor + 0.5);

		return Color.argb(0xff, r, g, b);
	}

	private static ViewGroup getContentView(Activity hostActivity){
		// Returns the content FrameLayout, whose child 0 is the inflated layout root.
		return (ViewGroup) hostActivity.findViewById(android.R.id.content);
	}
}
