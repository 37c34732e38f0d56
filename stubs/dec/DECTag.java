/*
 * Stand-in for the host program's dec framework (the host is not part of this project):
 * one tag of the declaration and how often it may occur.
 */
package dec;

public class DECTag
{
    final String _name;
    final int _id, _minOccurs, _maxOccurs;

    /** maxOccurs -1 means unbounded; the last argument is not used by the stand-in. */
    public DECTag(String name, int id, int minOccurs, int maxOccurs, boolean flag)
    {
        _name = name;
        _id = id;
        _minOccurs = minOccurs;
        _maxOccurs = maxOccurs;
    }
}
