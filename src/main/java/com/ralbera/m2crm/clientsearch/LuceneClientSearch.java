/*
 * Keeps an in-memory Lucene index of clients and runs wildcard searches over it.
 * setExternalSystems builds the column alias table and the multi-field parser. The indexClient
 * methods add one document per client through the shared writer. Each search closes that writer,
 * opens a reader on the same directory and maps every hit back to its stored uid. Calls must
 * therefore come in that order (aliases, then all indexing, then searches), because nothing
 * reopens the writer.
 */
package com.ralbera.m2crm.clientsearch;

import com.ralbera.controller.client.ClientIDBean;
import com.ralbera.controller.client.ClientIDExtensionBean;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.lucene.analysis.WhitespaceAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.queryParser.MultiFieldQueryParser;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopScoreDocCollector;
import org.apache.lucene.store.RAMDirectory;
import org.apache.lucene.util.Version;

public class LuceneClientSearch implements IClientSearch {

    private RAMDirectory dir;
    private IndexWriter writer;
    private Map<Long,String> externalSystems;
    private static final int hitsPerPage = 1000;
    private IndexSearcher searcher;
    private TopScoreDocCollector collector ;
    /**
     * Splits text on whitespace only and does no lowercasing, which is why both indexed values and
     * queries are lowercased by hand.
     */
    private WhitespaceAnalyzer analyzer;
    private MultiFieldQueryParser parser;
    /**
     * Maps column names (sn, cid, surname and each external system name) to the short field names
     * that documents are stored under.
     */
    private Map<String,String> shortColumns = new HashMap<String,String>();

    public LuceneClientSearch() throws Exception {
        dir = new RAMDirectory();
        analyzer =
                new WhitespaceAnalyzer(Version.LUCENE_36);
        IndexWriterConfig config=new
                IndexWriterConfig(Version.LUCENE_36,analyzer);

         writer = new IndexWriter(dir,config);
    }

    /**
     * Turns user input into a contains-style wildcard query. Example: "Ab Cd*" becomes "ab cd;",
     * then "ab AND cd;", which escaping leaves unchanged, then "*ab AND cd;*". Only the first and
     * last terms get wildcards, and every term must match. Empty input becomes a single "*".
     */
    private String modifyQuery(String query) {
        // Asterisks become ';' the same way they do in indexed values, so a literal '*' typed by
        // the user matches a stored one instead of acting as a wildcard.
        query = query.toLowerCase().replaceAll("\\*", ";");
        query = query.replaceAll(" ", " AND ");
        query = QueryParser.escape(query);
        if(!query.isEmpty()){
            query = "*"+query+"*";
        }
        else{
            query = "*";
        }
        return query;
    }

    public Long[] searchClient(String query) throws Exception {
        query = modifyQuery(query);
        // Closing the writer flushes pending documents so the reader opened next sees them. After
        // this, no more documents can be added through this instance.
        writer.close();
        IndexReader reader =IndexReader.open(dir);
        searcher= new IndexSearcher(reader);

        collector = TopScoreDocCollector.create(hitsPerPage, true);
        // parser stays null until setExternalSystems has run, so that call must come first.
        Query q = parser.parse(query);

        searcher.search(q, collector);

        ScoreDoc[] hits = collector.topDocs().scoreDocs;

        List<Long> ids = new ArrayList<Long>();
        for(int i=0;i<hits.length;++i) {
            int docId = hits[i].doc;
            Document d = searcher.doc(docId);
            // The stored uid must be a numeric string, because new Long throws
            // NumberFormatException otherwise.
            String id = d.get("uid");
            ids.add(new Long(id));

        }
        searcher.close();
        Long[] longs = new Long[0];
        return ids.toArray(longs);

    }

    /**
     * Keeps the id-to-name map for indexing and builds the aliases. sn and cid keep their own
     * names, surname becomes a1, and external system names take a2, a3 and onward in the map's
     * value order; for example, values Alpha and Beta get a2 and a3.
     */
    public void setExternalSystems(Map<Long, String> externalSystems) {
        this.externalSystems = externalSystems;
        List<String> fieldList = new ArrayList<String>();
        fieldList.add("sn"); // searchName
        fieldList.add("cid"); // clientId
        fieldList.add("a1"); // contact/Customer Name
        fieldList.addAll(externalSystems.values());
        String[] fields = new String[0];
        fields = fieldList.toArray(fields);
        shortColumns.put("sn","sn");
        shortColumns.put("cid","cid");
        shortColumns.put("surname","a1");
        int i = 2;
        for(String columnName : externalSystems.values()){
            shortColumns.put(columnName,"a"+i++);
        }
        // The parser searches every alias field at once. Leading wildcards must be allowed because
        // modifyQuery always prefixes '*'.
        parser = new MultiFieldQueryParser(Version.LUCENE_36,shortColumns.values().toArray(new String[0]),analyzer);
        parser.setAllowLeadingWildcard(true);
    }

    /**
     * Adds sn and cid, then the surname under a1 when it is present, then one field per external
     * ID bean, and finally the stored uid.
     */
    public void indexClient(ClientProxyImpl impl) throws Exception {
        ClientIDExtensionBean extensionBean = impl.getClientIDExtensionBean();
        Document doc = new Document();
        doc.add(new Field("sn",impl.getSearchName().replaceAll("\\*", ";").toLowerCase(),Field.Store.YES,Field.Index.ANALYZED));
        doc.add(new Field("cid",impl.getClientID().replaceAll("\\*", ";").toLowerCase(),Field.Store.YES,Field.Index.ANALYZED));
        if(extensionBean != null) {
            if(extensionBean.getSurname()!=null) {
                doc.add(new Field(shortColumns.get("surname"), extensionBean.getSurname().replaceAll("\\*", ";").toLowerCase(), Field.Store.YES, Field.Index.ANALYZED));
            }
            if(externalSystems!=null && !externalSystems.isEmpty()) {
                ClientIDBean[] clientIds = extensionBean.getExternalIds();
                for (ClientIDBean bean : clientIds) {
                    // Resolves the bean's external system id to a system name and then to its
                    // alias. Both lookups depend on setExternalSystems having run.
                    String externalsystem = externalSystems.get(bean.getExtSysM2Id());
                    String shortcolumnname = shortColumns.get(externalsystem);
                    StringBuilder sb = new StringBuilder();
                    String[] ids = bean.getIds();
                    // Joins the bean's IDs with commas, so ["12","34"] gives "12,34". The
                    // whitespace analyzer keeps that as one token, so "34" matches it only through
                    // the wildcards of "*34*".
                    for (int i = 0; i < ids.length; i++) {
                        sb.append(ids[i]);
                        if (i + 1 < ids.length) {
                            sb.append(",");
                        }
                    }
                    doc.add(new Field(shortcolumnname, sb.toString().replaceAll("\\*", ";").toLowerCase(), Field.Store.YES, Field.Index.ANALYZED_NO_NORMS));
                }
            }

        }
        // The uid is stored but not indexed: it is never searched, only read back from hits.
        doc.add(new Field("uid",impl.getCRMUID(),Field.Store.YES,Field.Index.NO));
        writer.addDocument(doc);

    }




    /**
     * Like the proxy variant, external IDs are stored under the aN alias of their system name;
     * unlike it, no surname is indexed.
     */
    public void indexClient(ClientIDExtensionBean extensionBean,String searchName,String uid,String clientID) throws Exception {
        Document doc = new Document();
        doc.add(new Field("sn",searchName.replaceAll("\\*", ";").toLowerCase(),Field.Store.YES,Field.Index.ANALYZED));
        doc.add(new Field("cid",clientID.replaceAll("\\*", ";").toLowerCase(),Field.Store.YES,Field.Index.ANALYZED));
        if(extensionBean != null && externalSystems!=null && !externalSystems.isEmpty()) {
            ClientIDBean[] clientIds = extensionBean.getExternalIds();
            for (ClientIDBean bean : clientIds) {
                String externalsystem = externalSystems.get(bean.getExtSysM2Id());
                StringBuilder sb = new StringBuilder();
                String[] ids = bean.getIds();
                for (int i = 0; i < ids.length; i++) {
                    sb.append(ids[i]);
                    if (i + 1 < ids.length) {
                        sb.append(",");
                    }
                }
               doc.add(new Field(shortColumns.get(externalsystem),sb.toString().replaceAll("\\*", ";").toLowerCase(),Field.Store.YES,Field.Index.ANALYZED_NO_NORMS));
            }
        }
        doc.add(new Field("uid",uid,Field.Store.YES,Field.Index.NO));
        writer.addDocument(doc);
    }

    /**
     * Commits pending documents and closes the writer. A later search still works because it opens
     * its own reader on the directory.
     */
    public void closeIndex() throws Exception{
        writer.commit();
        writer.close();
    }


    public static void main(String[] args) throws Exception{

     LuceneClientSearch luceneClientSearch = new LuceneClientSearch();

        System.out.println(luceneClientSearch);
    }

    /**
     * Follows the same flow as searchClient but limits the query to one field. For example, column
     * "surname" becomes a1 and input "Abc" becomes "*abc*", and the escaped query is printed to
     * standard output.
     */
    public Long[] searchClients(String column,String query) throws Exception{
        column = shortColumns.get(column);
        query=modifyQuery(query);
        System.out.println("Escaped Query : "+query);
        writer.close();
        IndexReader reader =IndexReader.open(dir);
        searcher= new IndexSearcher(reader);
        collector = TopScoreDocCollector.create(hitsPerPage, true);
        // Builds a new single-field parser on every call, with leading wildcards allowed for the
        // same reason as the shared parser.
        QueryParser singleColumnsParser = new QueryParser(Version.LUCENE_36,column,analyzer);
        singleColumnsParser.setAllowLeadingWildcard(true);
        Query q = singleColumnsParser.parse(query);
        searcher.search(q, collector);
        ScoreDoc[] hits = collector.topDocs().scoreDocs;
        List<Long> ids = new ArrayList<Long>();
        for(int i=0;i<hits.length;++i) {
            int docId = hits[i].doc;
            Document d = searcher.doc(docId);
            String id = d.get("uid");
            ids.add(new Long(id));

        }
        searcher.close();
        Long[] longs = new Long[0];
        return ids.toArray(longs);

    }
}
