/*
 * Screen with one switch that stores whether the open game asks for the number of dice before
 * playing, both in MAINTABLE and in CurrentData.askforDiceQuantity. Turning the switch on is
 * refused when the caller's dice count is above one. In that case the switch goes back off and
 * InfoAskForDiceNoDialog explains why, showing that count.
 */
package mlz.customdice.free;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import java.util.Objects;

/**
 * Switches whether the game in CurrentData.name asks for the number of dice. That only makes sense
 * for a game with one dice ("currentDiceQuantity" extra), which is then copied as often as asked.
 */
public class AdvancedSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_settings);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // Without the extra this is 0, which the check below treats like one dice, so the switch
        // may turn on.
        int currentDiceQuantity = getIntent().getIntExtra("currentDiceQuantity", 0);

        SwitchCompat askForDiceNoSwitch = findViewById(R.id.askForDiceNoSwitch);
        askForDiceNoSwitch.setChecked(CurrentData.askforDiceQuantity);
        askForDiceNoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Example: with 2 dice, checking sets the switch back off and returns before the
                // store, so the game keeps not asking. With 1 dice the new state is written to the
                // database and to CurrentData.
                if (isChecked && currentDiceQuantity > 1) {
                    buttonView.setChecked(false);
                    InfoAskForDiceNoDialog infoAskForDiceNoDialog = new InfoAskForDiceNoDialog();
                    Bundle args = new Bundle();
                    args.putInt("currentDiceQuantity", currentDiceQuantity);
                    infoAskForDiceNoDialog.setArguments(args);
                    infoAskForDiceNoDialog.show(getSupportFragmentManager(), getString(R.string.ask_for_the_number_of_dice));
                    return;
                }
                DatabaseHelper.setAskForDiceNo(new DatabaseHelper(AdvancedSettingsActivity.this).getReadableDatabase(),
                        CurrentData.name, isChecked);
                CurrentData.askforDiceQuantity = isChecked;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
