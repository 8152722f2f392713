/*
 * Lists Database.surahNamesArb in surah_row rows and fills each row's verse count from a fixed
 * table at the same position.
 */
package jalnolin.joze.ahkaf.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import jalnolin.joze.ahkaf.Database;
import jalnolin.joze.ahkaf.R;

public class SurahListAdapter extends ArrayAdapter<String> {

    // Verses of surahs 46 to 50, index-aligned with Database.surahNamesArb.
    private static final String[] surahTotalVersus = new String[]{"35", "38", "29", "18", "45"};

    public SurahListAdapter(Context context) {
        // ArrayAdapter writes each name into R.id.surah_name, and its item count is the length of
        // surahNamesArb.
        super(context, R.layout.surah_row, R.id.surah_name, Database.surahNamesArb);
    }

    public String[] getSurahNamesArb() {
        return Database.surahNamesArb;
    }

    public String[] getSurahNameEng() {
        return Database.surahNamesEng;
    }

    public String[] getSurahTotalVersus() {
        return surahTotalVersus;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(R.id.surah_versus)).setText(surahTotalVersus[position]);
        return row;
    }
}
