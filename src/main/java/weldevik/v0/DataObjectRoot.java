package weldevik.v0;

import weldevik.Parameters;

/**
 * Base for the validated tags: it holds the shared validator, its parameters, the parent tag and a
 * list of attributes already read for each tag id.
 */
public class DataObjectRoot
{
  /** Validatorul care citeste si valideaza atributele. */  
   ValidatorImpl _validator;
   /**
    Parametri aferenti acestei declaratii, obtinuti de la validator.
   */
   Parameters     _params;
   /**
    Reprezinta referinta catre obiectul parinte (tiparul 'Composite').
   */
   DataObjectRoot _parent;
  
      /** \~english
    Stores the list of attributes already validated, per tag.
     \~romanian  
    Retine lista de atribute deja validate, pentru fiecare tag. */
   Object [] _attribFullList;

   /**\~romanian Constructor.  @param validator validatorul folosit   @param parent obiectul parinte  @param nrAttrList numarul de liste de atribute retinute (minim 1)*/
   public DataObjectRoot(ValidatorImpl validator,DataObjectRoot parent, int nrAttrList  ) 
   {
     _validator=validator;
     _parent=parent;
     _params=(Parameters)_validator.getParams();
     // At least one list is kept, so index 0 is always valid; an idTag of nrAttrList or more
     // throws ArrayIndexOutOfBoundsException.
     if(nrAttrList==0)
       nrAttrList=1;
     _attribFullList=new Object[nrAttrList];
     for(int i=0;i<nrAttrList;i++)
       _attribFullList[i]=null;
   }
   
    /**
    Constructor.
    @param validator validatorul folosit
    @param parent obiectul parinte
   */
   public DataObjectRoot(ValidatorImpl validator,DataObjectRoot parent) 
   {
    this(validator, parent, 1);
    
   }
   /** Metoda invocata in metoda 'checkTag()' a fiecarui tag/clasa, inainte de citirea atributelor */
   protected void startValidation(int idTag)
  {
      // Passes the list kept from earlier rows of this tag, or null at the first row, so the
      // validator can report repeated attributes.
      _validator.initializeAtribList(_attribFullList[idTag]);
  }
   /**
     Metoda invocata in metoda checkTag() a fiecarei clase, la terminarea citirii atributelor de la pozitia curenta
    */ 
    protected void endValidation(int idTag)
  {
    Object fullList=_validator.finalizeAttribCheck();
    // A null result keeps the earlier list instead of clearing it.
    if(fullList!=null) // se retine lista doar daca validatorul a intors una
      _attribFullList[idTag]=fullList;
  }
    
   /** Citeste si valideaza atributele tagului; fiecare tag o suprascrie. */
   public void checkTag(int codTag) {}

   /** Valideaza conditiile agregate ale tagului; fiecare tag o suprascrie. */
   public void aggregation(int codTag) {}

   public void setParent(DataObjectRoot parinte)
   {
     _parent=parinte;
   }
   
   /**
    \~english
   Sets the parameters.
   
   @see _params 
   \~romanian
   Seteaza parametrii.
   
   @see _params 
   */
   public void setParams()
  {
    _params=(Parameters)_validator.getParams();
            
  } 
   	
}
