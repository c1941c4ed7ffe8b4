package com.dradevio.othersetting;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import java.util.ArrayList;
import java.util.List;

/** Reads and clicks a Compose screen through its semantics, as a user sees and taps it. */
public final class ComposeScreen {
    private ComposeScreen() {
    }

    public static SemanticsNode root(Activity activity) {
        ViewRootForTest owner = find(activity.getWindow().getDecorView());
        return owner.getSemanticsOwner().getRootSemanticsNode();
    }

    /** The texts shown, in semantics order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(root(activity), out);
        return out;
    }

    /** Clicks the innermost clickable node whose merged texts contain text. */
    public static boolean click(Activity activity, String text) {
        return click(clickable(root(activity), text));
    }

    /** Whether the clickable node showing text has a size and lies in the window, as a user needs to tap it. */
    public static boolean shown(Activity activity, String text) {
        SemanticsNode node = clickable(root(activity), text);
        if (node == null) return false;
        Rect at = node.getBoundsInWindow();
        View window = activity.getWindow().getDecorView();
        return at.getWidth() > 0 && at.getHeight() > 0 && at.getTop() < window.getHeight() && at.getLeft() < window.getWidth()
                && at.getBottom() > 0 && at.getRight() > 0;
    }

    /** Where the clickable node showing text lies in the window. */
    public static Rect bounds(Activity activity, String text) {
        return clickable(root(activity), text).getBoundsInWindow();
    }

    /** Clicks the first clickable node without text after the one showing just text (a switch beside its label). */
    public static boolean clickBeside(Activity activity, String text) {
        List<SemanticsNode> nodes = new ArrayList<>();
        flatten(root(activity), nodes);
        boolean seen = false;
        for (SemanticsNode node : nodes) {
            List<String> own = new ArrayList<>();
            collect(node, own);
            if (seen && own.isEmpty() && node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) return click(node);
            seen |= own.equals(List.of(text));
        }
        return false;
    }

    /** Clicks the first clickable node without text, in semantics order (an icon). */
    public static boolean clickFirstIcon(Activity activity) {
        List<SemanticsNode> nodes = new ArrayList<>();
        flatten(root(activity), nodes);
        for (SemanticsNode node : nodes) {
            List<String> own = new ArrayList<>();
            collect(node, own);
            if (own.isEmpty() && node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) return click(node);
        }
        return false;
    }

    private static boolean click(SemanticsNode node) {
        if (node == null) return false;
        AccessibilityAction<?> action = node.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
        return Boolean.TRUE.equals(((kotlin.jvm.functions.Function0<?>) action.getAction()).invoke());
    }

    private static void flatten(SemanticsNode node, List<SemanticsNode> out) {
        out.add(node);
        for (SemanticsNode child : node.getChildren()) flatten(child, out);
    }

    private static SemanticsNode clickable(SemanticsNode node, String text) {
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode hit = clickable(child, text);
            if (hit != null) return hit;
        }
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
            List<String> own = new ArrayList<>();
            collect(node, own);
            for (String s : own) if (s.contains(text)) return node;
        }
        return null;
    }

    private static void collect(SemanticsNode node, List<String> out) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString s : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) out.add(s.getText());
        }
        for (SemanticsNode child : node.getChildren()) collect(child, out);
    }

    private static ViewRootForTest find(View v) {
        if (v instanceof ViewRootForTest) return (ViewRootForTest) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewRootForTest f = find(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }
}
