/*
 * Runs as a JUnit test with no assertions, so it passes whenever the activity starts, and its
 * output is the only result.
 */
package info.ralrolia.findzodiac;

import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here, and prints what the screen shows.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void show() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NumberPicker canChi = activity.findViewById(R.id.npkCanChi);
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Year: " + ((NumberPicker) activity.findViewById(R.id.npkYear)).getValue());
        // Subtracting getMinValue finds the displayed label whatever value the picker counts from.
        System.out.println("Can Chi: " + canChi.getDisplayedValues()[canChi.getValue() - canChi.getMinValue()]);
        System.out.println("\n" + ((TextView) activity.findViewById(R.id.txvAmLich)).getText());
        System.out.println("\n" + ((TextView) activity.findViewById(R.id.txvDuongLich)).getText());
        // On a fresh start no step has been taken, so this prints the contact line.
        System.out.println("\nBanner: " + shadowOf((WebView) activity.findViewById(R.id.wvQuangCao)).getLastLoadData().data);
    }
}
