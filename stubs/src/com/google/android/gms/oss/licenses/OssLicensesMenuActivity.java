// Stand-in for the OSS licences activity (com.google.android.gms:play-services-oss-licenses, not served): lists the
// libraries named in the app's res/raw/third_party_license_metadata ("<offset>:<length> <name>" a line) and shows
// each one's text, cut from res/raw/third_party_licenses. Must be declared in the app's manifest.
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class OssLicensesMenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Open source licenses");
        final byte[] texts = readRaw("third_party_licenses");
        final List<String> names = new ArrayList<>();
        final List<int[]> ranges = new ArrayList<>();
        for (String line : new String(readRaw("third_party_license_metadata"), StandardCharsets.UTF_8).split("\n")) {
            int space = line.indexOf(' ');
            int colon = line.indexOf(':');
            if (space < 0 || colon < 0 || colon > space) continue;
            try {
                ranges.add(new int[]{Integer.parseInt(line.substring(0, colon)), Integer.parseInt(line.substring(colon + 1, space))});
                names.add(line.substring(space + 1).trim());
            } catch (NumberFormatException ignored) {
                // not a metadata line
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            int[] range = ranges.get(position);
            int start = Math.min(range[0], texts.length);
            int end = Math.min(start + range[1], texts.length);
            // The licence text opens in a dialog over this list, whereas the library starts a
            // separate licence activity to show it.
            new AlertDialog.Builder(this)
                    .setTitle(names.get(position))
                    .setMessage(new String(texts, start, end - start, StandardCharsets.UTF_8))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        });
        setContentView(list);
    }

    private byte[] readRaw(String name) {
        int id = getResources().getIdentifier(name, "raw", getPackageName());
        if (id == 0) return new byte[0];
        try (InputStream in = getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }
}
