/*
 * Builds its list from a string array of class names. The last dot-separated part of each name
 * selects a string resource that becomes the row's title, and a tap starts the class at the same
 * index.
 */
package taltetro.movies;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher screen: lists the feed screens of activity_000_classes by their activity titles
 * and opens the one tapped.
 */
public class MainActivity extends ListActivity {
    private String[] classes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classes = getResources().getStringArray(R.array.activity_000_classes);
        String[] titles = new String[classes.length];
        for (int i = 0; i < classes.length; i++) {
            // For "a.b.MovieActivity" this yields "MovieActivity", so the title comes from the
            // string "MovieActivity_activity_title". Each listed class needs such a string,
            // because getIdentifier returns 0 when none exists and getString then throws.
            String screen = classes[i].substring(classes[i].lastIndexOf('.') + 1);
            titles[i] = getString(getResources().getIdentifier(screen + "_activity_title", "string", getPackageName()));
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        startActivity(new Intent().setClassName(this, classes[position]));
    }
}
