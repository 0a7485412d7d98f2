package taltetro.movies;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the intents that open the app's screens.
 */
final class IntentFactory {
    private IntentFactory() {
    }

    static Intent create(Context context, Class<?> screen) {
        // An explicit intent: it starts exactly the given class.
        return new Intent(context, screen);
    }
}
