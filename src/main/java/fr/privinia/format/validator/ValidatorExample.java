/*
 * Command-line entry point that builds a ValidatorBean for the file named by the first argument.
 * When a second argument is given, it is passed as the declared format. The program then prints
 * the identified format with its identification message, well-formedness, validity, the bean's
 * message and its string form. It exits with 2 when no argument is given and 1 when the format is
 * unknown.
 */
package fr.privinia.format.validator;

import java.io.File;

/**
 * Exemple : valide un fichier, selon le format déclaré s'il est donné, et affiche le rapport.
 * Usage : ValidatorExample fichier [format, par exemple PDF\1.4]
 */
public class ValidatorExample {

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage : ValidatorExample fichier [format]");
            System.exit(2);
        }
        File file = new File(args[0]);
        ValidatorBean validator;
        try {
            validator = args.length > 1 ? new ValidatorBean(file, args[1]) : new ValidatorBean(file);
        } catch (UnknownFormatException e) {
            System.out.println("Format inconnu : " + e.getMessage());
            System.exit(1);
            // The return after System.exit lets the compiler treat validator as assigned on the
            // lines below.
            return;
        }
        System.out.println("Format identifié : " + validator.getIdentifiedFormat() + " (" + validator.getFormatIdentifier().getMessage() + ")");
        System.out.println("Bien formé : " + validator.isWellFormed());
        System.out.println("Valide : " + validator.isValid());
        System.out.println("Message : " + validator.getMessage());
        System.out.println(validator);
    }
}
