/*
 * A dialog that lists currency names in a spinner and hands the code of the chosen one to a
 * StringCallback. The constructor only stores its inputs. onCreate sets an untitled layout on a
 * transparent window, and then setupViews binds the views, fills the spinner in the order of the
 * currency list and records the code of each selection. Pressing the change button sends that code
 * to the callback and closes the dialog.
 */
package gs.mobile.price.specs.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import gs.mobile.price.specs.R;
import gs.mobile.price.specs.adapter.FontSpinnerAdapter;
import gs.mobile.price.specs.callback.StringCallback;
import gs.mobile.price.specs.model.Currency;
import gs.mobile.price.specs.util.FontConfig;
import gs.mobile.price.specs.util.Logger;
import gs.mobile.price.specs.util.UserPrefs;

import java.util.ArrayList;

public class ChangeCurrencyDialog extends FontDialog implements View.OnClickListener {

    private Activity activity;
    private TextView titleView;
    private Spinner currencySpinner;
    private Button changeButton;
    private ArrayList<Currency> currencies;
    private StringCallback listener;
    private UserPrefs prefs;
    /**
     * Set only by the spinner listener; until a selection is reported it is null, and null is what
     * onClick sends.
     */
    private String selectedCode;

    public ChangeCurrencyDialog(final Activity callerActivity, ArrayList<Currency> mCurrencies, final StringCallback listener) {
        super(callerActivity);

        activity = callerActivity;
        currencies = mCurrencies;
        this.listener = listener;

        prefs = new UserPrefs(activity);
    }

    private void setupViews() {
        try {
            titleView = (TextView) findViewById(R.id.title_text);
            currencySpinner = (Spinner) findViewById(R.id.change_currency_spinner);
            changeButton = (Button) findViewById(R.id.change_currency_btn);

            applyFont(titleView, FontConfig.boldFont);
            applyFont(changeButton, FontConfig.boldFont);

            changeButton.setOnClickListener(this);

            // Names keep the list order, so spinner position 2 maps back to currencies.get(2) in
            // onItemSelected.
            ArrayList<String> currencyTitles = new ArrayList<String>();
            for (Currency cr : currencies) {
                currencyTitles.add(cr.getName());
            }
            FontSpinnerAdapter arrayAdapter = new FontSpinnerAdapter(activity, android.R.layout.simple_spinner_dropdown_item, currencyTitles);
            currencySpinner.setAdapter(arrayAdapter);
            currencySpinner.setSelection(0);
            currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedCode = currencies.get(position).getCode();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // Window features must be requested before setContentView, or Android throws; the
            // exception would be logged and the layout never set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_change_currency);
            getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.transparent)));

            // Runs after setContentView because findViewById searches the content view set just
            // above.
            setupViews();

        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the change button registers this dialog as its click listener.
        switch (view.getId()) {
            case R.id.change_currency_btn:
                listener.onValue(selectedCode);
                dismiss();
                break;
        }
    }
}
