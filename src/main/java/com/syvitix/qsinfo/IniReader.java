package com.syvitix.qsinfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

/**
 * Classe qui permet de lire un fichier INI.
 * Lecture simplifiée: 1 entrée par ligne, commantaire avec ";".
 */
public class IniReader {

    /** Contient les différentes sections du fichier INI. */
    protected HashMap sections = new HashMap();

    // Utilisé pour la lecture ligne par ligne
    private transient String currentSection;
    /**
     * Lines before the first section header are dropped. A repeated section name replaces the
     * earlier section. Only lines starting with ';' are comments, so a ';' later in a line stays
     * in the value.
     */
    private transient Properties currentProperties;

    /**
     * Constructeur.
     *
     * @param filename le nom du fichier INI.
     */
    public IniReader(String filename) throws IOException {
        // Initialise buffer sur le fichier
        BufferedReader reader = new BufferedReader(new FileReader(filename));

        try {
            // Lecture ligne par ligne
            readLines(reader);
        } finally {
            // Termine
            reader.close();
        }
    }

    /**
     * Parcourt lignes par lignes en appelant {@link
     * #parseLine(String)}.
     *
     * @param reader le fichier sous forme de flux.
     * @throws IOException si une erreur survient à la lecture.
     */
    protected void readLines(BufferedReader reader) throws IOException {
        // Lines are parsed in file order so that the current section carries over from one line to
        // the next. The loop ends when readLine returns null.
        while(true) {
            String line = reader.readLine();

            // Fin de fichier
            if(line == null)
                return;

            // Traite la ligne
            parseLine(line);
        }
    }

    /**
     * Analyse chaque ligne et ajoute au fur et à mesure.
     * Gère les sections, les commantaires et les valeurs.
     *
     * @param line la ligne à parser
     */
    protected void parseLine(String line) {
        // Supprime espaces, tabulations
        String s = line.trim();

        // Commantaire
        if(s.startsWith(";"))
            return;

        // Ligne vide
        if(s.isEmpty())
            return;

        // Titre de section
        if(s.matches("\\[.*\\]")) {
            // Supprime crochets
            currentSection = s.replaceFirst("\\[(.*)\\]", "$1");

            // Nouveau conteneur
            currentProperties = new Properties();

            // Insère dans collection
            sections.put(currentSection, currentProperties);
        }
        // Un couple variable = valeur
        else if(s.matches(".*=.*")) {
            // Ignore si pas de section
            if(currentProperties == null)
                return;

            // Splits at the first '=', so the value may itself contain '='. Name and value are not
            // trimmed: "a = b" gives key "a " and value " b". A repeated key keeps its last value.
            int i = s.indexOf('=');
            String name = s.substring(0, i);
            String value = s.substring(i + 1);

            // Ajoute dans section
            currentProperties.setProperty(name, value);
        }
    }

    /**
     * Retourne une section.
     * Retourne <tt>null</tt> s'il n'y a aucune section correspondante au nom.
     *
     * @param strDomain le nom de la section.
     * @return la section ou <tt>null</tt>
     */
    public Properties getSection(String strDomain) {
        // Section names match exactly, without brackets. A missing section gives null.
        return (Properties)sections.get(strDomain);
    }
}
