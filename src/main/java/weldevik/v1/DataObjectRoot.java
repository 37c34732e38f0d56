/*
 * Base for validated objects. It holds the validator, its parameters, the parent and one saved
 * attribute list per tag slot; startValidation hands that list to the validator, and endValidation
 * stores it back.
 */
package weldevik.v1;

import weldevik.Parameters;

public class DataObjectRoot
{
    ValidatorImpl _validator;
    Parameters _params;
    DataObjectRoot _parent;
    Object _attribFullList[];

    public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent, int count) {
        _validator = validator;
        _parent = parent;
        _params = (Parameters)_validator.getParams();

        // A count of 0 still gets one slot; the idTag passed to startValidation and endValidation
        // must be below the slot count.
        if (0 == count) {
            count = 1;
        }
        _attribFullList = new Object[count];
        for (int i=0; i < count; i++) {
            _attribFullList[i] = null;
        }
    }

    public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent) {
        this(validator, parent, 1);
    }

    protected void startValidation(int idTag) {
        _validator.initializeAtribList(_attribFullList[idTag]);
    }

    protected void endValidation(int idTag) {
        Object fullList = _validator.finalizeAttribCheck();
        // A null result keeps the list saved earlier.
        if (null != fullList) {
            _attribFullList[idTag] = fullList;
        }
    }

    public void setParent(DataObjectRoot parent)
    {
        _parent = parent;
    }

    public void setParams()
    {
        _params = (Parameters)_validator.getParams();    
    }
}
