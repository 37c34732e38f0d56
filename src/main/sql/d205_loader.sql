-- The D205_loader stored functions that weldevik.vN.DbAccessImpl calls, for PostgreSQL.
-- Re-runnable: psql -h 127.0.0.1 -U postgres -d test -f src/main/sql/d205_loader.sql
--
-- Every function is (OUT mesaj, OUT cod, inputs...): the plug-in calls it as
-- {? = call D205_loader.f(?, ?, ...)} with parameters 1 and 2 registered as OUT, and binds its
-- inputs from index 3 on. In PL/pgSQL the OUT parameters count in the $n numbering too, so $3 is
-- the value bound at index 3. cod is 0 on success and 2 when no declaration is open.
-- An insert_identificare* opens a declaration for the session, insert_sect and insert_benef*
-- add rows to it, end_declaratie records err on it and closes it. A function whose inputs are a
-- part of another's, and each _c twin, calls that other function.

DROP SCHEMA IF EXISTS d205_loader CASCADE;
CREATE SCHEMA d205_loader;

CREATE TABLE d205_loader.declaratie (
    id serial PRIMARY KEY,
    an text, d_rec text, d_succ text, cifss text,
    nume_declar text, prenume_declar text, functie_declar text,
    cui text, den text, adresa text, telefon text, fax text, mail text,
    totalplata_a text, baza_jn text, imp_jn text,
    err integer
);

CREATE TABLE d205_loader.sect (
    id_declaratie integer NOT NULL REFERENCES d205_loader.declaratie,
    tip_venit text, nrben text, tcastig text, tpierd text, tbaza text, timp text
);

CREATE TABLE d205_loader.benef (
    id_declaratie integer NOT NULL REFERENCES d205_loader.declaratie,
    tip_venit1 text, den1 text, cif1 text, tip_plata text, castig1 text, pierdere1 text,
    tip_functie text, vbrut text, dedu_pers text, dedu_alte text, baza1 text, imp1 text,
    tip_salab text, rezid text, stat_r text, cifs text, divid_d text, divid_p text
);

-- The declaration open in this session, null when none is.
CREATE FUNCTION d205_loader.open_id() RETURNS integer LANGUAGE sql AS
$$ SELECT nullif(current_setting('d205_loader.id', true), '')::integer $$;

CREATE FUNCTION d205_loader.opened(id integer, OUT mesaj varchar, OUT cod integer) LANGUAGE plpgsql AS $$
BEGIN
    PERFORM set_config('d205_loader.id', id::text, false);
    mesaj := 'declaratia ' || id || ' deschisa';
    cod := 0;
END $$;

CREATE FUNCTION d205_loader.added(what text, OUT mesaj varchar, OUT cod integer) LANGUAGE plpgsql AS $$
BEGIN
    IF d205_loader.open_id() IS NULL THEN
        mesaj := what || ': nicio declaratie deschisa';
        cod := 2;
    ELSE
        mesaj := what || ' adaugat la declaratia ' || d205_loader.open_id();
        cod := 0;
    END IF;
END $$;

CREATE FUNCTION d205_loader.end_declaratie(OUT mesaj varchar, OUT cod integer, err integer) LANGUAGE plpgsql AS $$
BEGIN
    UPDATE d205_loader.declaratie SET err = $3 WHERE id = d205_loader.open_id();
    IF NOT FOUND THEN
        mesaj := 'nicio declaratie deschisa';
        cod := 2;
        RETURN;
    END IF;
    mesaj := 'declaratia ' || d205_loader.open_id() || ' incheiata cu ' || $3 || ' erori';
    cod := 0;
    PERFORM set_config('d205_loader.id', '', false);
END $$;

CREATE FUNCTION d205_loader.insert_identificare(OUT mesaj varchar, OUT cod integer,
    an text, d_rec text, nume_declar text, prenume_declar text, functie_declar text, cui text,
    den text, adresa text, telefon text, fax text, mail text, totalplata_a text) LANGUAGE plpgsql AS $$
BEGIN
    SELECT * INTO mesaj, cod FROM d205_loader.insert_identificare_2015($3, $4, $5, $6, $7, $8, $9, $10, $11, $12, $13, $14, NULL, NULL);
END $$;

CREATE FUNCTION d205_loader.insert_identificare_2015(OUT mesaj varchar, OUT cod integer,
    an text, d_rec text, nume_declar text, prenume_declar text, functie_declar text, cui text,
    den text, adresa text, telefon text, fax text, mail text, totalplata_a text,
    baza_jn text, imp_jn text) LANGUAGE plpgsql AS $$
DECLARE new_id integer;
BEGIN
    INSERT INTO d205_loader.declaratie (an, d_rec, nume_declar, prenume_declar, functie_declar, cui,
        den, adresa, telefon, fax, mail, totalplata_a, baza_jn, imp_jn)
    VALUES ($3, $4, $5, $6, $7, $8, $9, $10, $11, $12, $13, $14, $15, $16) RETURNING id INTO new_id;
    SELECT * INTO mesaj, cod FROM d205_loader.opened(new_id);
END $$;

CREATE FUNCTION d205_loader.insert_identificare_2016(OUT mesaj varchar, OUT cod integer,
    an text, d_rec text, nume_declar text, prenume_declar text, functie_declar text, cui text,
    den text, adresa text, telefon text, fax text, mail text, totalplata_a text) LANGUAGE plpgsql AS $$
BEGIN
    SELECT * INTO mesaj, cod FROM d205_loader.insert_identificare($3, $4, $5, $6, $7, $8, $9, $10, $11, $12, $13, $14);
END $$;

CREATE FUNCTION d205_loader.insert_identificare_2017(OUT mesaj varchar, OUT cod integer,
    an text, d_rec text, d_succ text, cifss text, nume_declar text, prenume_declar text,
    functie_declar text, cui text, den text, adresa text, telefon text, fax text, mail text,
    totalplata_a text) LANGUAGE plpgsql AS $$
DECLARE new_id integer;
BEGIN
    INSERT INTO d205_loader.declaratie (an, d_rec, d_succ, cifss, nume_declar, prenume_declar,
        functie_declar, cui, den, adresa, telefon, fax, mail, totalplata_a)
    VALUES ($3, $4, $5, $6, $7, $8, $9, $10, $11, $12, $13, $14, $15, $16) RETURNING id INTO new_id;
    SELECT * INTO mesaj, cod FROM d205_loader.opened(new_id);
END $$;

CREATE FUNCTION d205_loader.insert_sect(OUT mesaj varchar, OUT cod integer,
    tip_venit text, nrben text, tcastig text, tpierd text, tbaza text, timp text) LANGUAGE plpgsql AS $$
BEGIN
    INSERT INTO d205_loader.sect (id_declaratie, tip_venit, nrben, tcastig, tpierd, tbaza, timp)
    SELECT d205_loader.open_id(), $3, $4, $5, $6, $7, $8 WHERE d205_loader.open_id() IS NOT NULL;
    SELECT * INTO mesaj, cod FROM d205_loader.added('sect_II');
END $$;

CREATE FUNCTION d205_loader.insert_benef(OUT mesaj varchar, OUT cod integer,
    tip_venit1 text, den1 text, cif1 text, tip_plata text, castig1 text, pierdere1 text,
    tip_functie text, vbrut text, dedu_pers text, dedu_alte text, baza1 text, imp1 text) LANGUAGE plpgsql AS $$
BEGIN
    SELECT * INTO mesaj, cod FROM d205_loader.insert_benef_2013($3, $4, $5, $6, $7, $8, $9, $10, $11, $12, $13, $14, NULL);
END $$;

CREATE FUNCTION d205_loader.insert_benef_2013(OUT mesaj varchar, OUT cod integer,
    tip_venit1 text, den1 text, cif1 text, tip_plata text, castig1 text, pierdere1 text,
    tip_functie text, vbrut text, dedu_pers text, dedu_alte text, baza1 text, imp1 text,
    tip_salab text) LANGUAGE plpgsql AS $$
BEGIN
    INSERT INTO d205_loader.benef (id_declaratie, tip_venit1, den1, cif1, tip_plata, castig1, pierdere1,
        tip_functie, vbrut, dedu_pers, dedu_alte, baza1, imp1, tip_salab)
    SELECT d205_loader.open_id(), $3, $4, $5, $6, $7, $8, $9, $10, $11, $12, $13, $14, $15
    WHERE d205_loader.open_id() IS NOT NULL;
    SELECT * INTO mesaj, cod FROM d205_loader.added('benef');
END $$;

CREATE FUNCTION d205_loader.insert_benef_2013_c(OUT mesaj varchar, OUT cod integer,
    tip_venit1 text, den1 text, cif1 text, tip_plata text, castig1 text, pierdere1 text,
    tip_functie text, vbrut text, dedu_pers text, dedu_alte text, baza1 text, imp1 text,
    tip_salab text) LANGUAGE plpgsql AS $$
BEGIN
    SELECT * INTO mesaj, cod FROM d205_loader.insert_benef_2013($3, $4, $5, $6, $7, $8, $9, $10, $11, $12, $13, $14, $15);
END $$;

CREATE FUNCTION d205_loader.insert_benef_2016(OUT mesaj varchar, OUT cod integer,
    tip_venit1 text, den1 text, rezid text, stat_r text, cifs text, cif1 text, tip_plata text,
    castig1 text, pierdere1 text, baza1 text, imp1 text) LANGUAGE plpgsql AS $$
BEGIN
    SELECT * INTO mesaj, cod FROM d205_loader.insert_benef_2018($3, $4, $5, $6, $7, $8, $9, $10, $11, NULL, NULL, $12, $13);
END $$;

CREATE FUNCTION d205_loader.insert_benef_2016_c(OUT mesaj varchar, OUT cod integer,
    tip_venit1 text, den1 text, rezid text, stat_r text, cifs text, cif1 text, tip_plata text,
    castig1 text, pierdere1 text, baza1 text, imp1 text) LANGUAGE plpgsql AS $$
BEGIN
    SELECT * INTO mesaj, cod FROM d205_loader.insert_benef_2016($3, $4, $5, $6, $7, $8, $9, $10, $11, $12, $13);
END $$;

CREATE FUNCTION d205_loader.insert_benef_2018(OUT mesaj varchar, OUT cod integer,
    tip_venit1 text, den1 text, rezid text, stat_r text, cifs text, cif1 text, tip_plata text,
    castig1 text, pierdere1 text, divid_d text, divid_p text, baza1 text, imp1 text) LANGUAGE plpgsql AS $$
BEGIN
    INSERT INTO d205_loader.benef (id_declaratie, tip_venit1, den1, rezid, stat_r, cifs, cif1, tip_plata,
        castig1, pierdere1, divid_d, divid_p, baza1, imp1)
    SELECT d205_loader.open_id(), $3, $4, $5, $6, $7, $8, $9, $10, $11, $12, $13, $14, $15
    WHERE d205_loader.open_id() IS NOT NULL;
    SELECT * INTO mesaj, cod FROM d205_loader.added('benef');
END $$;

CREATE FUNCTION d205_loader.insert_benef_2018_c(OUT mesaj varchar, OUT cod integer,
    tip_venit1 text, den1 text, rezid text, stat_r text, cifs text, cif1 text, tip_plata text,
    castig1 text, pierdere1 text, divid_d text, divid_p text, baza1 text, imp1 text) LANGUAGE plpgsql AS $$
BEGIN
    SELECT * INTO mesaj, cod FROM d205_loader.insert_benef_2018($3, $4, $5, $6, $7, $8, $9, $10, $11, $12, $13, $14, $15);
END $$;
