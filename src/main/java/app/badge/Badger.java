/*
 * Contract for applying a badge count to a component, failing with BadgeException, and for listing
 * the package names an implementation supports.
 */
package app.badge;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface Badger {
    void applyBadgeCount(Context context, ComponentName componentName, int i) throws BadgeException;
    List<String> getSupportedPackages();
}
