package weldevik.parameters;

/**
 * The 2013-2014 version reads the same lists as the 2012 one.
 */
public class Parameters_v1 extends Parameters_v0
{
}
