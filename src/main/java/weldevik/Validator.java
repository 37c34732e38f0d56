/*
 * Supplies the base validator with the declaration code d205 and a table of version rows at
 * construction.
 */
package weldevik;

import dec.ValidatorRoot;

public class Validator extends ValidatorRoot
{
 /**
  * Codul declaratiei.
  */
 public final static String DECLARATION_name = "d205";
 /**
  * Tabela versiunilor, transmisa in constructor.
  */
 private final static String [] _dateVersionTable = 
{
 "2012-01 J1.3.3 0 0 2013-01-14",
 "2013-01 J2.0.3 1 1 2014-02-13",
  "2015-01 J3.0.0 2 2 2015-11-18",
 "2016-01 J4.1.1 3 3 2016-12-20", 
   "2017-01 J5.0.2 4 4 2017-12-27",  
    "2018-01 J6.0.2 5 5 2018-12-20", 
   "2021-01 J6.0.3 5 6 2021-11-09", 
   
};
public Validator() 
{
    // Both values go to initialize from the base class, and each table row is one space-separated
    // string.
    initialize(DECLARATION_name,_dateVersionTable);
}

}
