package weldevik.v5;

import weldevik.Parameters;

/**
 * Base for data rows. It keeps, per tag index, the attribute list the validator returned, so the
 * list can be handed back at the next startValidation.
 */
public class DataObjectRoot {
  ValidatorImpl  _validator;
  Parameters     _params;
    DataObjectRoot       _parent;
  Object[]       _attribFullList; // listele de atribute, cate una pentru fiecare idTag

  public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent, int paramNr)
  {
      _validator = validator;
      _parent    = parent;
      _params    = (Parameters)_validator.getParams();

      // At least one slot is always allocated. idTag must be below paramNr, so with the
      // two-argument constructor only 0 is accepted.
      if(paramNr==0)
          paramNr=1;
      _attribFullList = new Object[paramNr];
      for(int i=0;i<paramNr;i++)
          _attribFullList[i] = null;
  }

  public DataObjectRoot(ValidatorImpl validator,DataObjectRoot parent)
  {
    this(validator, parent, 1);
  }

  /**
   * incepe validarea unui grup de validari,
   * transmitand validatorului lista de atribute retinuta pentru idTag
  */
  protected void startValidation(int idTag)
  {
      _validator.initializeAtribList(_attribFullList[idTag]);
  }
  
  /**
   * incheie validarea grupului si retine lista de atribute intoarsa de validator
   */
  protected void endValidation(int idTag)
  {
     Object _fullList=_validator.finalizeAttribCheck();
     // A null result leaves the previously stored list in place.
     if(_fullList!=null)
         _attribFullList[idTag]=_fullList;
  }

  /** citeste si valideaza atributele tagului; fiecare tag o suprascrie */
  public void checkTag(int codTag) {}

  public void setParent(DataObjectRoot parent)
  {
      _parent=parent;
  }
  public void setParams()
  {
      _params    = (Parameters)_validator.getParams();
  }

    
}
