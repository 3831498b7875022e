/*
 * Parses a VAST string into a DOM once, at construction, and answers queries on it with XPath:
 * impression URLs, tracking URLs for each AdEventType, and the skip offset. When an end card is
 * given, its HTML is kept in an AdConfig together with the close tracking URLs; otherwise
 * getConfig returns null. A VAST string that does not parse makes the constructor throw.
 */
package app.ads.data.model;

import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import app.ads.tracking.events.AdEventType;
import app.log.AdLog;
import app.net.HttpUtils;

/**
 * A video ad's VAST document, read with XPath, and its end card.
 */
public class AdContent {

    public final Document vast;
    public final AdConfig config;

    public AdContent(String vast, String endCard) throws Exception {
        this.vast = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(vast)));
        // The close URLs are read from the parsed document, so vast has to be assigned before this
        // line.
        this.config = endCard == null ? null : new AdConfig(endCard, getUrls("//Tracking[@event='close']"));
    }

    /**
     * The text of each node that the XPath expression selects.
     */
    public List<String> getUrls(String xpath) {
        List<String> urls = new ArrayList<>();
        try {
            NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, vast, XPathConstants.NODESET);
            for (int i = 0; i < nodes.getLength(); i++) {
                // Nodes whose text comes back null are skipped. A bad expression is logged and
                // yields an empty list, so this method never returns null.
                String url = HttpUtils.getNodeText(nodes.item(i));
                if (url != null) {
                    urls.add(url);
                }
            }
        } catch (XPathExpressionException e) {
            AdLog.log(Log.ERROR, "bad XPath " + xpath, e);
        }
        return urls;
    }

    public List<String> getImpressionUrls() {
        return getUrls("//Impression");
    }

    public Map<AdEventType, List<String>> getTrackingUrls() {
        Map<AdEventType, List<String>> urls = new EnumMap<>(AdEventType.class);
        for (AdEventType type : AdEventType.values()) {
            // Every AdEventType gets an entry, empty when the VAST has no Tracking whose event
            // attribute equals the type's vastEvent.
            urls.put(type, getUrls("//Tracking[@event='" + type.vastEvent + "']"));
        }
        return urls;
    }

    public AdConfig getConfig() {
        return config;
    }

    /**
     * The Linear's skipoffset (HH:MM:SS or HH:MM:SS.mmm) in milliseconds, or -1 when it gives none.
     */
    public long getCountdownDuration() {
        try {
            // Evaluating to a string gives an empty string when there is no skipoffset, which maps
            // to -1.
            String offset = XPathFactory.newInstance().newXPath().evaluate("//Linear/@skipoffset", vast);
            if (offset.isEmpty()) {
                return -1;
            }
            // "00:00:05.500" splits into 0, 0 and 5.5, giving (0 + 0 + 5.5) × 1000 = 5500 ms. A
            // percent offset such as "10%", or one with fewer than three parts, throws here and is
            // logged and returned as -1.
            String[] parts = offset.split(":");
            return (long) ((Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60
                    + Double.parseDouble(parts[2])) * 1000);
        } catch (XPathExpressionException | RuntimeException e) {
            AdLog.log(Log.ERROR, "bad skipoffset", e);
            return -1;
        }
    }
}
