/*
 * Turns bracket markup such as [b] and [url=...] into HTML, escapes plain text for HTML display,
 * splits URLs into path and query parameters, and saves a trimmed copy of a fetched page with its
 * images downloaded beside it. convertUBB escapes the whole input with escapeHTMLTag first, then
 * rewrites bracket tags through convertSpecialTagSingle and convertSpecialTag. Both of those build
 * on the literal replace and filter link and source values through attributeValue. downHtmlFile
 * fetches and downloads through NetUtils and writes through FileUtils, and compress delegates to
 * HtmlCompressor.
 */
package jvc.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jvc.util.http.HtmlCompressor;
import jvc.web.module.Json;

public class HtmlUtils
{
    /**
     * UBB转义
     * 
     * @param text
     * @return String
     */

    public static final String convertUBB(String text)
    {
        if (text == null)
        {
            return "";
        }
        // Escaping must come before the tag rules; run afterwards, it would turn the generated
        // <b>, <a> and similar tags into &lt;...&gt; text.
        text = escapeHTMLTag(text);
        text = replace(text, "[b]", "<b>");
        text = replace(text, "[/b]", "</b>");

        text = replace(text, "[i]", "<i>");
        text = replace(text, "[/i]", "</i>");

        text = replace(text, "[u]", "<u>");
        text = replace(text, "[/u]", "</u>");

        text = replace(text, "  ", "  ");
        text = replace(text, "\n", "<br>");

        // [url]XX[/url]
        text = convertSpecialTagSingle(text, "[url]", "[/url]", "<a href=\"", "\">", "</a>", "[/");
        // [mail]XX[/mail]
        text = convertSpecialTagSingle(text, "[mail]", "[/mail]", "<a href=\"mailto:", "\">", "</a>", "[/");
        // [img]XX[/img]
        text = convertSpecialTagSingle(text, "[img]", "[/img]", "<img src=\"", "\">", "</img>", "[/");
        // [music]XX[/music]
        text = convertSpecialTagSingle(text, "[music]", "[/music]", "<embed src=\"", "\" autostart=\"true\" loop=\"true\" width=\"1\" height=\"1\">", "</embed>", "[/");
        // [center]XX[/center]
        text = convertSpecialTag(text, "[center", "[/center]", "<div align=\"center", "\">", "</div>", "]");
        // [URL=XX]XX[/URL]
        text = convertSpecialTag(text, "[url=", "[/url]", "<a href=\"", "\">", "</a>", "]");
        // [font color=#ff0000]XX[/font]
        text = convertSpecialTag(text, "[font color=", "[/font]", "<font color=\"", "\">", "</font>", "]");
        // [color=#ff0000]XX[/color]
        text = convertSpecialTag(text, "[color=", "[/color]", "<font color=\"", "\">", "</font>", "]");

        // Both font rules close with [/font]. Once the color rule has matched at least one tag,
        // every [/font] in the text has already become </font> before this rule runs.
        text = convertSpecialTag(text, "[font size=", "[/font]", "<font size=\"", "\">", "</font>", "]");
        // [size=XX]XX[/size]
        text = convertSpecialTag(text, "[size=", "[/size]", "<font size=\"", "\">", "</font>", "]");

        // [mail=XX]XX[/mail]
        text = convertSpecialTag(text, "[mail=", "[/mail]", "<a href=\"mailto:", "\">", "</a>", "]");
        // [img=地址]显示文字[/img]
        text = convertSpecialTag(text, "[img=", "[/img]", "<img src=\"", "\">", "</img>", "]");
        // [fly]XX[/fly]
        text = convertSpecialTag(text, "[fly", "[/fly]", "<marquee width=90% behavior=alternate scrollamount=3", ">", "</marquee>", "]");
        // [move] yields the same marquee as [fly]. attributeValue returns nothing for marquee
        // prefixes, so text between the tag name and ']' is dropped: [fly abc] becomes the bare
        // marquee opening tag.
        text = convertSpecialTag(text, "[move", "[/move]", "<marquee width=90% behavior=alternate scrollamount=3", ">", "</marquee>", "]");
        // [music=XX]XX[/music]
        text = convertSpecialTag(text, "[music=", "[/music]", "<embed src=\"", "\" autostart=\"true\" loop=\"true\" width=\"1\" height=\"1\">", "</embed>", "]");

        return text;
    }

    /**
     * html转义
     * 
     * @param text
     * @return String
     */
    public static final String escapeHTMLTag(String text)
    {
        if (text == null)
        {
            return "";
        }
        // The text is trimmed between steps, so whitespace at either end, including tabs and
        // newlines, is removed rather than turned into spaces or <br>.
        text = text.trim();
        // & is escaped first so the ampersands of the entities added later (&lt;, &nbsp;, &#39;
        // and so on) are not escaped a second time.
        text = replace(text, "&", "&amp;");
        text = text.trim();
        text = replace(text, "<", "&lt;");
        text = text.trim();
        text = replace(text, ">", "&gt;");
        text = text.trim();
        text = replace(text, "\t", "    ");
        text = text.trim();
        // Windows line ends are unified before newlines become <br>, so \r\n yields a single
        // break.
        text = replace(text, "\r\n", "\n");
        text = text.trim();
        text = replace(text, "\n", "<br>");
        text = text.trim();
        // Each pair of spaces becomes a space plus &nbsp;, so runs of spaces keep their width:
        // four spaces become " &nbsp; &nbsp;".
        text = replace(text, "  ", " &nbsp;");
        text = text.trim();
        text = replace(text, "'", "&#39;");
        text = text.trim();
        text = replace(text, "\\", "&#92;");
        text = text.trim();
        text = replace(text, "\"", "&quot;");
        return text;
    }

    /**
     * 替换字符串
     * 
     * @param str
     * @param reg_str
     * @param content
     * @return String
     */
    public static final String replace(String str, String reg_str, String content)
    {
        // Replaces every non-overlapping occurrence of reg_str as a literal, not a regex, scanning
        // left to right. Null, empty or match-free input comes back unchanged, so null stays null.
        // Example: replace("a--b--", "--", "+") gives "a+b+".
        if (str == null || str.length() == 0 || str.indexOf(reg_str, 0) < 0)
        {
            return str;
        }

        int offset = 0, next = 0, reglen = reg_str.length();
        StringBuffer buf = new StringBuffer();

        while ((next = str.indexOf(reg_str, offset)) >= 0)
        {
            buf.append(str.substring(offset, next));
            buf.append(content);
            // Resuming after the match keeps matches from overlapping and keeps inserted content
            // from being rescanned, so "aaa" with "aa" matches only once.
            offset = next + reglen;
        }
        buf.append(str.substring(offset));

        return buf.toString();
    }

    /**
     * Handles tags that carry a value before leftChar, such as [color=red]. The text between
     * open_tag and the first leftChar after it becomes the value placed after open_width. Each
     * pass replaces every copy of that exact opening tag and every close_tag, then searches again
     * from the start. The loop ends once no open_tag is followed by leftChar.
     */
    private final static String convertSpecialTag(String text, String open_tag, String close_tag, String open_width, String open_text, String close_tag2,
            String leftChar)
    {
        if (text == null || text.length() == 0)
        {
            return text;
        }
        int $offset = 0;
        int $offset2 = 0;

        while (($offset = text.indexOf(open_tag, 0)) >= 0 && ($offset2 = text.indexOf(leftChar, $offset)) >= 0)
        {
            // Example: "[color=red]hi[/color]" gives $offset 0 and $offset2 10, so the value is
            // "red". "[color=red]" becomes <font color="red"> and "[/color]" becomes </font>,
            // along with any identical tags elsewhere.
            text = replace(text, new StringBuffer(open_tag).append(text.substring($offset + open_tag.length(), $offset2)).append(leftChar).toString(),
                    new StringBuffer(open_width).append(
                            attributeValue(open_width, text.substring((text.indexOf(open_tag, 0) + open_tag.length()), text.indexOf(leftChar, $offset)))).append(open_text).toString());
            text = replace(text, close_tag, close_tag2);
        }
        return text;
    }

    /**
     * Handles value-less tags such as [url]X[/url], where the content is also the value. The text
     * from open_tag to the next leftChar ("[/") is copied into the opening HTML, and the content
     * stays as visible text. Each pass rewrites only the first open tag and the first close_tag
     * after it, so pairs are matched in order.
     */
    private final static String convertSpecialTagSingle(String text, String open_tag, String close_tag, String open_width, String open_text, String close_tag2,
            String leftChar)
    {
        if (text == null || text.length() == 0)
        {
            return text;
        }
        int $offset = 0;

        while (($offset = text.indexOf(open_tag, 0)) >= 0 && (text.indexOf(leftChar, $offset)) >= 0)
        {
            // Example: "[url]a.htm[/url]" becomes <a href="a.htm">a.htm</a>. The value is "a.htm",
            // the opening tag is swapped for the anchor start, and the first [/url] at or after
            // that position becomes </a>.
            text = text.substring(0, $offset)
                    + new StringBuffer(open_width).append(attributeValue(open_width, text.substring((text.indexOf(open_tag, 0) + open_tag.length()), text.indexOf(leftChar, $offset))))
                            .append(open_text).toString() + text.substring($offset + open_tag.length());
            int $close = text.indexOf(close_tag, $offset);
            // If no close_tag follows, the opening is still converted and the content is left
            // unclosed.
            if ($close >= 0)
            {
                text = text.substring(0, $close) + close_tag2 + text.substring($close + close_tag.length());
            }
        }
        return text;
    }

    /**
     * Marquee prefixes get no value at all. Prefixes not ending in href=" or src=" get the value
     * unchanged; this covers font, div and the mailto: links. Link and source values are kept only
     * when they carry no scheme or a listed one.
     */
    private static String attributeValue(String open_width, String value)
    {
        if (open_width.startsWith("<marquee"))
        {
            return "";
        }
        if (!open_width.endsWith("href=\"") && !open_width.endsWith("src=\""))
        {
            return value;
        }
        String url = value.trim();
        int colon = url.indexOf(':');
        if (colon < 0)
        {
            return value;
        }
        // If '/', '?' or '#' comes before the first colon, as in a/b:c, the value is treated as
        // having no scheme and is kept.
        for (int i = 0; i < colon; i++)
        {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#')
            {
                return value;
            }
        }
        // The prefix before the colon is lower-cased and must equal one of the listed schemes.
        // HTTP:x passes, while javascript:x or data:x yield an empty value.
        String scheme = url.substring(0, colon).toLowerCase();
        if (scheme.matches("http|https|ftp|rtsp|mms"))
        {
            return value;
        }
        return "";
    }

    /**
     * Returns the part before the first '?': page.jsp?a=1 gives page.jsp. A '?' at index 0 does
     * not count, so "?a=1" comes back whole, and null becomes an empty string.
     */
    public static String TrimParamsOfUrl(String url)
    {
        if (url == null)
            return "";
        int paramIndex = url.indexOf("?");
        if (paramIndex > 0)
            return url.substring(0, paramIndex);
        else
            return url;
    }

    /**
     * Parses name=value pairs after the first '?', or across the whole string when no '?' appears
     * past index 0. Values are not URL-decoded and are split at the first '=' only, so a=b=c gives
     * a → b=c. Pairs with no name or no '=' are skipped, a repeated name keeps its last value, and
     * null gives an empty map.
     */
    public static Map<String, String> GetTrimParamsOfUrl(String url)
    {
        Map<String, String> map = new HashMap<String, String>();
        if (url == null)
            return map;
        int paramIndex = url.indexOf("?");
        if (paramIndex > 0)
            url = url.substring(paramIndex + 1, url.length());
        String[] kvs = url.split("&");
        for (int i = 0; i < kvs.length; i++)
        {
            paramIndex = kvs[i].indexOf("=");
            if (paramIndex > 0)
                map.put(kvs[i].substring(0, paramIndex), kvs[i].substring(paramIndex + 1, kvs[i].length()));
        }
        return map;
    }

    /**
     * Downloads the page at url and cuts it to the region between marker strings. Each image URL
     * found there is saved as filename_N.ext under path and replaced by that local name, and the
     * HTML is written to path/filename. Image names are also added to json under "image". Returns
     * false when no marker pair matches, no image is found, or writing fails.
     */
    public static boolean downHtmlFile(String url, String divName, String endname, String path, String filename, Json json)
    {
        File f = new File(path);
        if (!f.exists())
        {
            f.mkdirs();
        }
        boolean bfind = false;
        String html = NetUtils.getHtmlSource2(url, 20000);
        // divName and endname are comma lists paired by position, so endname needs at least as
        // many entries as divName. Later pairs search inside the region already cut by earlier
        // ones.
        String[] s1div = divName.split(",");
        String[] s2div = endname.split(",");
        for (int i=0;i<s1div.length;i++) {
	        String s1 = s1div[i];
	        String s2 = s2div[i];
	        int i1 = html.indexOf(s1);
	        int i2 = html.indexOf(s2);
	        // A start marker at index 0 is not accepted, and the end marker must come later. The
	        // cut keeps one character less than the span before the end marker: markers at 10 and
	        // 50 keep characters 10 to 48.
	        if (i2>i1&&i1>0) {
	        	 System.out.println("find" +s1+ i1 +" | "+ i2);
	        	 i2--;
	             html = html.substring(i1, i2);
	             bfind=true;
	        }	
        }
        if (!bfind)
        {
            System.out.println("not find " + url);
            return false;
        }
        String keys = "gif|jpg|jpeg|bmp";
        keys += "|";
        keys += "gif|jpg|jpeg|bmp".toUpperCase();
        // Matches absolute image URLs. Each needs a listed scheme, then // or \\, dotted host
        // labels ending in net, com, cn, org, cc, tv or a 1–3 digit group, and a path. The file
        // name must end in one of the extensions in keys (gif|jpg|jpeg|bmp|GIF|JPG|JPEG|BMP).
        final String regex = "((http|https|ftp|rtsp|mms):(//|\\\\){1}(([A-Za-z0-9_-])+[.]){1,}(net|com|cn|org|cc|tv|[0-9]{1,3})(\\S*/)((\\S)+[.]{1}(" + keys
                + ")))";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(html);
        bfind = matcher.find();
        StringBuffer sb = new StringBuffer();
        int index = 0;
        while (bfind)
        {
            index++;
            String m = matcher.group(0);

            String substring = "[.]{1}(" + keys + ")";
            Pattern p2 = Pattern.compile(substring);
            Matcher m2 = p2.matcher(m);
            String mt = null;
            // The last ".ext" in the match becomes the saved extension: a URL ending in b.JPG,
            // with filename p and index 1, is stored as p_1.JPG.
            while (m2.find())
            {
                mt = m2.group();
            }
            if (mt != null)
            {
                String name = filename + "_" + index + mt;
                json.add("image", name);
                // appendReplacement copies the HTML before the match plus the local name into sb,
                // so the saved page refers to the downloaded copy.
                matcher.appendReplacement(sb, name);
                NetUtils.getHttpFile(m, path, name);
            }
            bfind = matcher.find();
        }
        // 有图片时才追加剩余内容，没有图片时结果保持为空
        if (index > 0)
            matcher.appendTail(sb);
        if (sb.length() == 0)
            return false;
        sb.append("</body></html>");
        String body = sb.toString();
        String h1="";
        try
        {
            // The body is wrapped in an HTML head declaring UTF-8 before it is written to
            // path/filename.
            h1 = "<!Doctype html><html xmlns=http://www.w3.org/1999/xhtml><head><meta http-equiv=Content-Type content=\"text/html;charset=utf-8\"></head><body>";
            h1 = h1 + body + "</body></html>";
            return FileUtils.writeFileUTF(h1, path + "/" + filename);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Returns HtmlCompressor's output, or null after printing the stack trace when compression
     * throws.
     */
    public static String compress(String html)
    {
    	try
		{
			return HtmlCompressor.compress(html);
		} 
    	catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
    }

    public static void main(String[] arg)
    {
    }
}
