/*
 * Builds and launches an Intent through a fluent chain. A from factory wraps the calling
 * BaseActivity, then put and requestCode store extras and an optional code on that one instance.
 * Finally, to copies them into a new Intent and starts the target, so to must come last.
 */
package nc.merchant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.Map;

public class Go {

    Integer requestCode;
    Activity mContext;
    Map<String, Serializable> serializableExtras = Maps.newHashMap();
    Map<String, String> extras = Maps.newHashMap();

    private Go(Activity context) {
        mContext = context;
    }

    public static Go from(BaseActivity context) {
        return new Go(context);
    }

    public static Go from(FragmentActivity context) {
        // Any activity that is not a BaseActivity is rejected here, before a Go is built.
        if (!(context instanceof BaseActivity)) {
            throw new IllegalArgumentException("Current activity is not instance of BaseActivity");
        }

        return new Go(context);
    }

    public static Go from(Context context) {
        if (!(context instanceof BaseActivity)) {
            throw new IllegalArgumentException("Current activity is not instance of BaseActivity");
        }

        // The instanceof check above guarantees this cast succeeds.
        return new Go((Activity) context);
    }

    public Go put(String key, Serializable value) {
        serializableExtras.put(key, value);

        return this;
    }

    public Go put(String key, String value) {
        extras.put(key, value);
        return this;
    }

    public Go requestCode(Integer code) {
        requestCode = code;

        return this;
    }

    public void to(Class<?> activity) {
        Intent intent = new Intent(mContext, activity);

        for (String key : extras.keySet()) {
            intent.putExtra(key, extras.get(key));
        }

        // Serializable extras are written after string ones, so a key present in both maps ends up
        // holding the serializable value.
        for (String key : serializableExtras.keySet()) {
            intent.putExtra(key, serializableExtras.get(key));
        }

        // A null code starts the activity with no result expected; a code such as 7 goes through
        // startActivityForResult and comes back to onActivityResult with 7.
        if (requestCode == null) {
            mContext.startActivity(intent);
        } else {
            mContext.startActivityForResult(intent, requestCode);
        }
    }
}
