/*
 * Runs as a task that asks the data source to reload its client proxies, timing the call and
 * printing the elapsed seconds. Any exception is printed, shown to the user in a dialog, and then
 * ends the process with exit status 1. The while loop body runs at most once, because the try
 * block returns after the reload and the catch exits, so nothing is retried. A private helper can
 * instead parse proxies from a ClientProxy.xml file through ClientProxyParser, feeding the same
 * data source.
 */
package com.ralbera.m2crm;

import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.requests.crm.ClientProxyParser;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.Date;

import javax.swing.JOptionPane;

class ClientProxyLoader implements Runnable {

    private M2DataSourceImpl moDataSource;


    ClientProxyLoader(M2DataSourceImpl oDataSource) {
        moDataSource = oDataSource;
    }

    public void run() {
        while (true) {
            try {

                long start = (new java.util.Date()).getTime();

                System.out.println("M2A.REQ.CLIENT.PROXIES begins");

                boolean loadSuccess = false;

                if (!loadSuccess)
                    moDataSource.reloadClientProxies(true);


                long end = (new java.util.Date()).getTime();

                // Elapsed wall-clock milliseconds are divided by 1000 to print seconds, e.g. 2500
                // ms prints 2.5.
                System.out.println("M2A.REQ.CLIENT.PROXIES ends ---- " + (double) (end - start) / (double) 1000);

                return;
            } catch (Exception e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
                System.out.println("retrying client proxies load");
                // The dialog has no parent frame and is modal, so System.exit(1) runs only after
                // the user closes it.
                JOptionPane.showMessageDialog(null, "Error during client proxy load: " + e.getMessage());

                System.exit(1);
            }
        }
    }

    /**
     * Reads ClientProxy.xml from the working directory and joins its lines with no separators
     * before parsing. Returns false when the file is missing or its text is empty. Returns true
     * otherwise, even when reading or parsing throws, since the catch only prints the message.
     */
    private boolean loadClientProxiesFromFile() throws FileNotFoundException {
        File file = new File("ClientProxy.xml");
        if (file.exists()) {
            try {
                FileInputStream fstream = new FileInputStream("ClientProxy.xml");
                // Get the object of DataInputStream
                DataInputStream in = new DataInputStream(fstream);
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                StringBuffer strLine = new StringBuffer();

                String s = "";
                while ((s = br.readLine()) != null) {

                    strLine.append(s);

                }
                in.close();

                if (strLine.toString().equals(""))
                    return false;

                ClientProxyParser clientProxyParser = new ClientProxyParser(strLine.toString(), moDataSource);

                // The parser receives the data source at construction, so getNextRecord can
                // deliver parsed records to it.
                clientProxyParser.getNextRecord();
            } catch (Exception e) {//Catch exception if any
                System.out.println("Error: " + e.getMessage());
            }
            return true;
        } else {
            return false;
        }
    }
}
