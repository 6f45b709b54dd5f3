/*
 * Reads a script from a file path and runs it in a WebView by loading it as a javascript: URL.
 * readScriptFile builds the text line by line and returns null on any read failure, in which case
 * injectScript does nothing.
 */
package tv.mango.browser.jsbrige;

import android.content.Context;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ScriptLoader {

    public static void injectScript(WebView webView, String scriptUrl) {
        String script = readScriptFile(webView.getContext(), scriptUrl);
        if (script != null) {
            webView.loadUrl("javascript:" + script);
        }
    }

    public static String readScriptFile(Context context, String filePath) {
        InputStream is = null;
        String result = null;
        try {
            StringBuilder sb = new StringBuilder();
            is = new FileInputStream(filePath);
            // With no charset given, InputStreamReader uses the platform default encoding, which
            // on Android is UTF-8.
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String readLine = null;
            // Exclude comment lines; each kept line ends in %0A, a line break that the javascript:
            // URL keeps (it drops raw ones)
            while ((readLine = br.readLine()) != null) {
                // Only lines that start with // after optional whitespace are dropped: "   //
                // note" is removed, while "a(); // note" is kept whole, comment included.
                if (!readLine.matches("^\\s*\\/\\/.*")) {
                    sb.append(readLine).append("%0A");
                }
            }
            br.close();
            is.close();
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Closes the stream on the exception path, where the close calls above were skipped.
            if (is != null) { try {  is.close();  } catch (IOException ex) {  } }
        }
        return result;
    }
}
