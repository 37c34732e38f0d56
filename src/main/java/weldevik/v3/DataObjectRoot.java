/*
 * Base for record objects: it holds the validator, the parameters that validator supplies, the
 * parent object and one cached attribute list per tag index. startValidation passes that list to
 * the validator, and endValidation replaces it with the validator's result.
 */
package weldevik.v3;

import weldevik.Parameters;

public class DataObjectRoot
{
  // fields and attributes
  ValidatorImpl _validator;
  Parameters _params;
  DataObjectRoot _parent;
  Object []_attribFullList;

  public DataObjectRoot(ValidatorImpl validator,DataObjectRoot parent, int nrElem)
  {
    _validator = validator;
    _parent = parent;
    _params = (Parameters)_validator.getParams();
    // Zero is raised to 1; every idTag used later must stay below nrElem or the array access
    // throws.
    if (nrElem == 0) nrElem = 1;
    _attribFullList = new Object[nrElem];
    for (int i = 0; i < nrElem; i++)
    	_attribFullList[i] = null;
  }
  
  public DataObjectRoot(ValidatorImpl validator,DataObjectRoot parent)
  {
	  this(validator, parent, 1);	  
  }
  
  protected void startValidation(int idTag)
  {
      _validator.initializeAtribList(_attribFullList[idTag]);    	  
  }
  protected void endValidation(int idTag)
  {
      // A null result keeps the previously stored list for that tag.
      Object fullList = _validator.finalizeAttribCheck();
      if (fullList != null)
      	_attribFullList[idTag] = fullList;    	  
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
