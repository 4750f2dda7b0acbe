package host;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Host fix: Robolectric lists every asset below a folder, "a/b.xml" included, where Android lists
 * only the folder's own entries ("a"). The app walks asset folders the Android way.
 */
@Implements(value = AssetManager.class, isInAndroidSdk = false)
public class ShadowDirectAssetList extends ShadowArscAssetManager14 {
    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] all = ShadowArscAssetManager14.nativeList(ptr, path);
        if (all == null) return null;
        Set<String> own = new LinkedHashSet<>();
        for (String name : all) {
            int slash = name.indexOf('/');
            own.add(slash < 0 ? name : name.substring(0, slash));
        }
        return own.toArray(new String[0]);
    }
}
