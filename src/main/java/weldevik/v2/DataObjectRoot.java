package weldevik.v2;

import weldevik.Parameters;

/**
 * Clasa radacina din care celelalte clase de obiecte mosteniesc functionalitatea comuna
 */
@SuppressWarnings("WeakerAccess")
public class DataObjectRoot {
    /**
     * referinta catre clasa validator care contine functionalitatea comuna
     */
    ValidatorImpl _validator;
    /**
     * referinta catre parametrii globali
     */
    Parameters _params;
    /**
     * referinta la parintele obiectului
     */
    DataObjectRoot _parent;
    /**
     * tabela pentru initializarea listei asociata atributelor din obiect. Daca constructorul are nr_att=0 tabela
     * se initializeaza cu un singur loc
     */
    Object[] _attribFullList;

    /**
     * constructorul clasei
     *
     * @param validator referinta catre validator
     * @param parent    referinta catre obiectul parinte
     * @param nr_att    numarul de tipuri de atribute care se iau in considerare
     */

    public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent, int nr_att) {

        _validator = validator;
        _parent = parent;
        // The cast requires getParams to return a Parameters object.
        _params = (Parameters) _validator.getParams();
        // A count of 0 still gets one slot, so index 0 is always valid.
        if (nr_att == 0) nr_att++;
        _attribFullList = new Object[nr_att];
        for (int k = 0; k < nr_att; k++) _attribFullList[k] = null;
    }

    /**
     * supraincarcarea constructorului pentru clasele care au un singur atribut
     *
     * @param validator referinta catre validator
     * @param parent    referinta catre obiectul parinte
     */
    public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent) {
        this(validator, parent, 1);
    }

    /**
     * metoda apelata la inceputul procesarii fiecarui tag
     *
     * @param nrAtr - un numar asociat atributului
     */
    protected void startValidation(int nrAtr) {
        // nrAtr must be below the count given to the constructor. The list saved by an earlier
        // endValidation for this slot is passed back, and it is null on first use.
        _validator.initializeAtribList(_attribFullList[nrAtr]);
    }

    /**
     * metoda apelata la sfarsitul procesarii atributelor
     *
     * @param nrAtr - un numar asociat atributului
     */
    protected void endValidation(int nrAtr) {
        Object obj;
        obj = _validator.finalizeAttribCheck();
        // A null result keeps the list stored before rather than clearing it.
        if (obj != null) _attribFullList[nrAtr] = obj;
    }

    public void setParent(DataObjectRoot parent) {
        _parent = parent;
    }

    /**
     * setarea parametrilor ( de exemplu la startDoc cand se parseaza pe un validator nou)
     */
    public void setParams() {
        // Call after the validator's parameters change. _params is only read at construction and
        // here.
        _params = (Parameters) _validator.getParams();
    }

}
