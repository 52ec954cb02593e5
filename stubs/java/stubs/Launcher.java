/*
 * Stand-in for a device (NOT part of the app): runs the app under Robolectric. It starts the
 * stand-in server, opens the launcher activity the manifest declares and prints what that screen
 * shows. With -Dlogin=user:password it signs in and prints the next screen too.
 * Run: mvn -q test -Dtest=Launcher [-Dlogin=retailer1:mahaveer123]
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.b2b.mahaveer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        StubServer server = new StubServer(Integer.getInteger("mahaveer.port", 8089));
        server.start();
        try {
            Activity activity = start(launcherIntent());
            String login = System.getProperty("login");
            if (login != null && login.contains(":")) {
                ((EditText) activity.findViewById(R.id.userName)).setText(login.substring(0, login.indexOf(':')));
                ((EditText) activity.findViewById(R.id.password)).setText(login.substring(login.indexOf(':') + 1));
                System.out.println("-- tap Sign in");
                activity.findViewById(R.id.signIn).performClick();
                Intent next = null;
                for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
                    shadowOf(Looper.getMainLooper()).idle();
                    next = shadowOf(activity).getNextStartedActivity();
                }
                if (next == null) {
                    print(activity);
                } else {
                    start(next);
                }
            }
        } finally {
            server.stop();
        }
    }

    private static Intent launcherIntent() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest declares no launcher activity");
        }
        return main.setClassName(context, found.get(0).activityInfo.name);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Let the screen's first server answers arrive.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        print(activity);
        DrawerLayout drawer = find(activity.getWindow().getDecorView(), DrawerLayout.class);
        if (drawer != null) {
            System.out.println("-- open the drawer");
            drawer.openDrawer(GravityCompat.START, false);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < drawer.getChildCount(); i++) {
                if (((DrawerLayout.LayoutParams) drawer.getChildAt(i).getLayoutParams()).gravity != Gravity.NO_GRAVITY) {
                    walk(drawer.getChildAt(i));
                }
            }
        }
        return activity;
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        walk(activity.getWindow().getDecorView());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void walk(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getEditText() != null) {
            TextInputLayout layout = (TextInputLayout) view;
            System.out.println("  [" + layout.getHint() + ": " + layout.getEditText().getText() + "]"
                    + (layout.getError() == null ? "" : " ! " + layout.getError()));
            return;
        }
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            CharSequence shown = edit.getTransformationMethod() instanceof PasswordTransformationMethod
                    ? edit.getText().toString().replaceAll(".", "*") : edit.getText();
            System.out.println("  [" + (shown.length() > 0 ? shown : edit.getHint()) + "]");
        } else if (view instanceof Button) {
            System.out.println("  <" + ((Button) view).getText() + ">");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                walk(group.getChildAt(i));
            }
        }
    }
}
