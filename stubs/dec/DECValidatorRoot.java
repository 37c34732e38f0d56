/*
 * Stand-in for the host program's dec framework (the host is not part of this project):
 * the base of every vN.ValidatorImpl. It parses a declaration with SAX, checks the tag order
 * and occurrences against the plug-in's tables, hands each tag to the plug-in and serves the
 * attribute reads that the plug-in makes.
 */
package dec;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class DECValidatorRoot
{
    private static final int START = 0, START_START = 1, START_END = 2, END_START = 3, END_END = 4;

    /** 1 while only an and luna are wanted; the plug-in moves it to 2 once it has read them. */
    public int _extractValuesFlag;
    public boolean _writeDB;
    /** Whether the last attribute read was valid. */
    public boolean _attributeOK;
    /** The number that the last attribute read holds, 0 when it is absent or not a number. */
    public long _integerValue;
    protected Info _info;

    Object _params;
    final List<String[]> _errors = new ArrayList<>();
    /** The attributes read while _extractValuesFlag is 1, by name. */
    final Map<String, String> _extracted = new HashMap<>();

    private DECTag[] _tags;
    private final Set<Long> _precedence = new HashSet<>();
    private String _namespace;
    private Attributes _attributes;
    private String _element;
    private Set<String> _attribList;
    private boolean _attribListNew;

    public abstract void initializareDocument();

    public abstract void finalizareDocument(Info info);

    protected abstract DECDbAccessRoot getDbAccess();

    public abstract int validareStartTag(int index);

    public abstract int validareEndTag(int index);

    public abstract void endDeclaratie(int val);

    private static long step(int kind, int a, int b)
    {
        return ((long) a << 32) | ((long) b << 4) | kind;
    }

    /** The document opens with tag id. */
    protected static long start(int id)
    {
        return step(START, id, 0);
    }

    /** The start of tag a may come right after the start of tag b. */
    protected static long startStart(int a, int b)
    {
        return step(START_START, a, b);
    }

    /** The start of tag a may come right after the end of tag b. */
    protected static long startEnd(int a, int b)
    {
        return step(START_END, a, b);
    }

    /** The end of tag a may come right after the start of tag b. */
    protected static long endStart(int a, int b)
    {
        return step(END_START, a, b);
    }

    /** The end of tag a may come right after the end of tag b. */
    protected static long endEnd(int a, int b)
    {
        return step(END_END, a, b);
    }

    protected void init(DECTag[] tags, long[] precedence, String namespace)
    {
        _tags = tags;
        for (long p : precedence)
            _precedence.add(p);
        _namespace = namespace;
    }

    public Object getParams()
    {
        return _params;
    }

    public void addError(int type, String code, String title, String message)
    {
        _errors.add(new String[]{code, message});
    }

    /** Puts params[i] in place of @i@. */
    public String fillParams(String text, Object... params)
    {
        for (int i = 0; i < params.length; i++)
            text = text.replace("@" + i + "@", String.valueOf(params[i]));
        return text;
    }

    protected String adjustString(String s)
    {
        return s == null ? "" : s;
    }

    /** Starts the list of attribute names read for one tag from the one kept for it. */
    @SuppressWarnings("unchecked")
    public void initializeAtribList(Object list)
    {
        _attribListNew = list == null;
        _attribList = _attribListNew ? new HashSet<>() : (Set<String>) list;
    }

    /** Reports the element's attributes that no read asked for; gives the list back when new. */
    public Object finalizeAttribCheck()
    {
        for (int i = 0; i < _attributes.getLength(); i++)
            if (_attributes.getURI(i).isEmpty() && !_attribList.contains(_attributes.getLocalName(i)))
                attributeError(_attributes.getLocalName(i), "is not an attribute of this element");
        return _attribListNew ? _attribList : null;
    }

    private void attributeError(String name, String problem)
    {
        _attributeOK = false;
        addError(1, "ATTRIBUTE", "", "<" + _element + "> " + name + " " + problem);
    }

    private String read(String name, int maxLen, int mandatory)
    {
        _attribList.add(name);
        String text = _attributes.getValue(name);
        if (text != null && text.isEmpty())
            text = null;
        if (_extractValuesFlag == 1)
            _extracted.put(name, text);
        _attributeOK = true;
        _integerValue = 0;
        if (text == null)
        {
            if (mandatory == 1)
                attributeError(name, "is mandatory");
            return null;
        }
        try
        {
            _integerValue = Long.parseLong(text);
        }
        catch (NumberFormatException e)
        {
            // not a number: stays 0
        }
        if (text.length() > maxLen)
            attributeError(name, "is longer than " + maxLen + " characters: " + text);
        return text;
    }

    public String nextAttribute(String name, int maxLen, int type, int mandatory)
    {
        return read(name, maxLen, mandatory);
    }

    /** The list must be sorted. */
    public String nextAttributeInList(String[] list, String name, int maxLen, int type, int mandatory)
    {
        String text = read(name, maxLen, mandatory);
        if (text != null && Arrays.binarySearch(list, text) < 0)
            attributeError(name, "is not an allowed value: " + text);
        return text;
    }

    public String nextAttributeInInterval(long min, long max, String name, int decimals, int type, int mandatory)
    {
        String text = read(name, Integer.MAX_VALUE, mandatory);
        if (text != null && !text.matches("-?\\d{1,18}"))
            attributeError(name, "is not a whole number of at most 18 digits: " + text);
        else if (text != null && (_integerValue < min || _integerValue > max))
            attributeError(name, "is outside [" + min + ", " + max + "]: " + text);
        return text;
    }

    public String nextAttributeAsCif(String name, int mandatory)
    {
        String text = read(name, 10, mandatory);
        if (text != null && !validCif(text))
            attributeError(name, "is not a valid CIF: " + text);
        return text;
    }

    public String nextAttributeEmail(String name, int maxLen, int mandatory)
    {
        String text = read(name, maxLen, mandatory);
        if (text != null && !text.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            attributeError(name, "is not an e-mail address: " + text);
        return text;
    }

    /** Digits only, no leading zero; the last digit is the check digit over the weights 753217532. */
    static boolean validCif(String cif)
    {
        if (!cif.matches("[1-9]\\d{1,9}"))
            return false;
        String digits = "0000000000".substring(cif.length()) + cif;
        String weights = "753217532";
        int sum = 0;
        for (int i = 0; i < weights.length(); i++)
            sum += (digits.charAt(i) - '0') * (weights.charAt(i) - '0');
        return sum * 10 % 11 % 10 == digits.charAt(9) - '0';
    }

    /** Thrown to end the extract pass once an and luna are read. */
    private static class Stop extends SAXException
    {
    }

    /** One pass over the file: the plug-in's hooks are called as the tags come. */
    void run(File file)
    {
        int[] counts = new int[_tags.length];
        initializareDocument();
        DefaultHandler handler = new DefaultHandler()
        {
            final List<Integer> open = new ArrayList<>();
            boolean any, lastEnd;
            int lastId;

            private int tagId(String name)
            {
                for (DECTag tag : _tags)
                    if (tag._name.equals(name))
                        return tag._id;
                return -1;
            }

            private void order(boolean end, int id, String name)
            {
                int kind = !any ? START : end ? (lastEnd ? END_END : END_START) : (lastEnd ? START_END : START_START);
                if (!_precedence.contains(step(kind, id, any ? lastId : 0)))
                    addError(1, "STRUCTURE", "", "the " + (end ? "end" : "start") + " of <" + name + "> may not come here");
                any = true;
                lastEnd = end;
                lastId = id;
            }

            @Override
            public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException
            {
                if (open.isEmpty() && !uri.equals(_namespace))
                    addError(1, "STRUCTURE", "", "<" + localName + "> is not in the namespace " + _namespace);
                int id = tagId(localName);
                open.add(id);
                if (id < 0)
                {
                    addError(1, "STRUCTURE", "", "<" + localName + "> is not a tag of this declaration");
                    return;
                }
                order(false, id, localName);
                counts[id]++;
                _attributes = atts;
                _element = localName;
                validareStartTag(id);
                if (_extractValuesFlag == 2)
                    throw new Stop();
            }

            @Override
            public void endElement(String uri, String localName, String qName)
            {
                int id = open.remove(open.size() - 1);
                if (id < 0)
                    return;
                order(true, id, localName);
                validareEndTag(id);
            }
        };
        try
        {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(file, handler);
        }
        catch (Stop e)
        {
            return;
        }
        catch (SAXException | IOException | ParserConfigurationException e)
        {
            addError(1, "XML", "", String.valueOf(e.getMessage()));
            return;
        }
        for (DECTag tag : _tags)
            if (counts[tag._id] < tag._minOccurs || (tag._maxOccurs >= 0 && counts[tag._id] > tag._maxOccurs))
                addError(1, "STRUCTURE", "", "<" + tag._name + "> occurs " + counts[tag._id] + " times");
    }
}
