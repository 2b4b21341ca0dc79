package com.ralbera.i18n;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * What the screens load from the class path: a text for every key the code translates, and every
 * image, sound and report template the code names by path.
 */
public class ResourcesTest
{
  /**
   * Only literal keys of three capital letters and four digits passed straight to translate( are
   * found. Keys built at run time are not checked.
   */
  private static final Pattern KEY = Pattern.compile( "translate\\(\\s*\"([A-Z]{3}[0-9]{4})\"" );
  /**
   * A name must start with a letter, digit or slash and contain no space or quote. The extension
   * is matched regardless of case.
   */
  private static final Pattern RESOURCE = Pattern.compile(
      "\"(/?[A-Za-z0-9][^\" ]*\\.(?:png|gif|jpe?g|wav|jasper|jrxml))\"", Pattern.CASE_INSENSITIVE );

  private static List<Path> sources() throws IOException
  {
    try ( Stream<Path> oFiles = Files.walk( Paths.get( "src/main/java" ) ) )
    {
      return oFiles.filter( p -> p.toString().endsWith( ".java" ) ).collect( Collectors.toList() );
    }
  }

  @Test
  public void everyTranslatedKeyHasAText() throws IOException
  {
    // A TreeSet, so the failure message lists each missing key once, in order.
    TreeSet<String> oMissing = new TreeSet<String>();
    for ( Path oSource : sources() )
    {
      Matcher oMatcher = KEY.matcher( new String( Files.readAllBytes( oSource ), StandardCharsets.UTF_8 ) );
      while ( oMatcher.find() )
      {
        // A text starting with "Z:" is taken as Translator's mark of a key it has no text for.
        if ( Translator.translate( oMatcher.group( 1 ) ).startsWith( "Z:" ) )
        {
          oMissing.add( oMatcher.group( 1 ) );
        }
      }
    }
    assertTrue( "keys without a text: " + oMissing, oMissing.isEmpty() );
  }

  @Test
  public void everyResourcePathIsOnTheClassPath() throws IOException
  {
    // a name without a folder is looked up beside the class that names it, or under one of the
    // folders the code puts in front of such names ("/nz/co/.../images/" + sName)
    List<String> oPrefixes = new ArrayList<String>();
    List<String[]> oNames = new ArrayList<String[]>();
    for ( Path oSource : sources() )
    {
      String sText = new String( Files.readAllBytes( oSource ), StandardCharsets.UTF_8 );
      // Any string literal ending in a slash counts as a folder prefix. Prefixes from every source
      // file are tried for every name, so a name may be found under a prefix from another class.
      Matcher oPrefix = Pattern.compile( "\"(/?[\\w/.-]+/)\"" ).matcher( sText );
      while ( oPrefix.find() )
      {
        oPrefixes.add( oPrefix.group( 1 ) );
      }
      // The source folder as a class path package, with Windows backslashes turned into slashes.
      String sPackage = Paths.get( "src/main/java" ).relativize( oSource.getParent() ).toString().replace( '\\', '/' );
      for ( String sLine : sText.split( "\n" ) )
      {
        // comments, and files read from disk rather than the class path, are not looked up
        if ( sLine.trim().startsWith( "*" ) || sLine.trim().startsWith( "//" ) || sLine.contains( "new File(" ) )
        {
          continue;
        }
        Matcher oMatcher = RESOURCE.matcher( sLine );
        while ( oMatcher.find() )
        {
          oNames.add( new String[] { oMatcher.group( 1 ), sPackage } );
        }
      }
    }
    TreeSet<String> oMissing = new TreeSet<String>();
    for ( String[] oName : oNames )
    {
      if ( !found( oName[0], oName[1], oPrefixes ) )
      {
        oMissing.add( oName[0] );
      }
    }
    assertTrue( "resources not on the class path: " + oMissing, oMissing.isEmpty() );
  }

  private static boolean found( String sName, String sPackage, List<String> oPrefixes )
  {
    ClassLoader oLoader = ResourcesTest.class.getClassLoader();
    // A leading slash or "com/" marks a path from the class path root, which is looked up without
    // the slash.
    if ( sName.startsWith( "/" ) || sName.startsWith( "com/" ) )
    {
      return oLoader.getResource( sName.replaceFirst( "^/", "" ) ) != null;
    }
    // A bare name is first looked up in the package of the class that names it.
    if ( oLoader.getResource( sPackage + "/" + sName ) != null )
    {
      return true;
    }
    for ( String sPrefix : oPrefixes )
    {
      if ( oLoader.getResource( sPrefix.replaceFirst( "^/", "" ) + sName ) != null )
      {
        return true;
      }
    }
    return false;
  }
}
