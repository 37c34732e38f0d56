package weldevik.parameters;

/**
 * Nothing in the rules tells 2021 from 2018, so the lists are those of Parameters_v5.
 */
public class Parameters_v6 extends Parameters_v5
{
}
