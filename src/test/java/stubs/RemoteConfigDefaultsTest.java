package stubs;

import static org.junit.Assert.assertEquals;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.Map;

/** The Remote Config stand-in's reading of an XML defaults map (the format of res/xml/remote_config_defaults.xml). */
public class RemoteConfigDefaultsTest {

    @Test
    @SuppressWarnings("unchecked")
    public void readsDefaultsMap() throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<defaultsMap>\n"
                + "  <entry><key>home_section</key><value>{\"items\":[{\"id\":\"a &amp; b\"}]}</value></entry>\n"
                + "  <entry>\n    <key>empty</key>\n    <value></value>\n  </entry>\n</defaultsMap>"));
        Method parse = FirebaseRemoteConfig.class.getDeclaredMethod("parseDefaults", XmlPullParser.class);
        parse.setAccessible(true);
        Map<String, String> defaults = (Map<String, String>) parse.invoke(null, parser);
        assertEquals(2, defaults.size());
        assertEquals("{\"items\":[{\"id\":\"a & b\"}]}", defaults.get("home_section"));
        assertEquals("", defaults.get("empty"));
    }
}
