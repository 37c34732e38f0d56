package weldevik.v4;

import weldevik.Parameters;

/**
* Clasa de baza pentru elementele validate din arborele XML.
* Retine validatorul, parametrii, parintele si lista de atribute pentru fiecare tag (_attribFullList).
*/
public class DataObjectRoot
{
    ValidatorImpl _validator;
    Parameters _params;
    DataObjectRoot _parent;
    Object[] _attribFullList;

    /**
     * count is the number of tag slots. Every idTag given to startValidation/endValidation must be
     * below it, and 0 is raised to 1.
     */
    public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent, int count)
    {
        _validator = validator;
        _parent = parent;
        _params = (Parameters)_validator.getParams();
        if(count == 0)
            count = 1;
        _attribFullList = new Object[count];
        for(int i = 0; i < count; i++)
            _attribFullList[i] = null;
    }

    public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent)
    {
       this(validator, parent, 1);
    }

    /**
     * Initializes the validator's attribute list with the one kept for this tag
     * @param idTag
     */
    protected void startValidation(int idTag)
    {
        // On the first pass for a tag the slot is still null.
        _validator.initializeAtribList(_attribFullList[idTag]);
    }

    /**
     * Finishes the attribute check and keeps the resulting attribute list for this tag
     * @param idTag
     */
    protected void endValidation(int idTag)
    {
        // A null result leaves the previously kept list for this tag in place.
        Object fullList = _validator.finalizeAttribCheck();
        if(fullList != null)
            _attribFullList[idTag] = fullList;
    }

    public void setParent(DataObjectRoot parent)
    {
        _parent = parent;
    }
    
    // Reloads the parameters from the validator
    public void setParams()
    {
        _params = (Parameters)_validator.getParams();
    }
}
