/*
 * Reads an ABIF-format trace file into a Chromatogram. The public LoadFile entry point delegates
 * to pLoadFile, which checks the file and its four-byte signature, reads one directory entry
 * describing a table of entries, and then reads each table entry in turn. Selected tagged blocks
 * (base string, confidence bytes, four trace channels and peak positions) are collected into an
 * AbiData, then copied into the Chromatogram both as raw bytes and as big-endian shorts. The
 * static isLoaded and mError fields are shared by every call.
 */
package JalvoBex;

import Chromatograms.Chromatogram;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class AbiFile 
{
    
        
    /**
     * One directory record as ReadDirEntry fills it; tagNum may later be changed when the table is
     * read, and version is set only for the first record.
     */
    private static class AbiDirType
    {
        String tagName    = "";
        int tagNum        = 0;
        short version     = 0;
        short elementType = 0;
        short elementSize = 0;
        int numElements   = 0;
        int dataSize      = 0;
        int dataOffset    = 0;
        int dataHandle    = 0;
        AbiData elements = new AbiData();       

        public AbiDirType() {}
    }
    
    /**
     * Holds the raw blocks found while scanning the table; any block whose tag is absent stays
     * null.
     */
    private static class AbiData
    {
        public AbiData() {}

        String sequence = "";
        byte[] confidence;
        byte[] traceA;
        byte[] traceT;
        byte[] traceC;
        byte[] traceG;
        byte[] peaks;
    }
        
    
    /**
     * Static, so the value is shared across all loads rather than kept per file.
     */
    private static boolean isLoaded = false;
    private static String mError = "";
    
    
    
    /**
     * Turns any IOException from pLoadFile into a null result, so callers get null both for
     * rejected files and for read failures.
     */
    public static Chromatogram LoadFile(File file)
    {
        try{
            return pLoadFile(file);
        } catch (IOException ex){
            return null;
        }
    }
    
    
    
    
    
    /**
     * Reads a 28-byte record in big-endian order from the current position: a 4-byte tag, then
     * int, short, short and four ints; returns null if any read throws.
     */
    private static AbiDirType ReadDirEntry(RandomAccessFile inStream)
    {
        AbiDirType dir = new AbiDirType();
        byte[] TagName = new byte[4];
        
        
        try {
            inStream.read(TagName);
            dir.tagName     = new String(TagName);        
            dir.tagNum      = inStream.readInt();
            dir.elementType = inStream.readShort();
            dir.elementSize = inStream.readShort();
            dir.numElements = inStream.readInt();
            dir.dataSize    = inStream.readInt();
            dir.dataOffset  = inStream.readInt();
            dir.dataHandle  = inStream.readInt();
            
            
        } catch (IOException ex) {
            return null;
        }
        
        return dir;
    }
        
    /**
     * Returns null without opening the file if it is missing, not a regular file, or its path does
     * not end in the case-sensitive ".ab1".
     */
    private static Chromatogram pLoadFile(File file) throws IOException
    {
        Chromatogram chromat = new Chromatogram();
        RandomAccessFile inStream;
        AbiData          data = new AbiData();
        
        AbiDirType mainDir   = new AbiDirType();
        
        if (!file.exists() | !file.isFile()){return null;}
        if (!file.getAbsolutePath().endsWith(".ab1")){return null;}
        inStream = new RandomAccessFile(file, "r");
        
        // The first four bytes must spell "ABIF"; otherwise the stream is closed and null is
        // returned with mError set.
        byte[] fileID = new byte[4];
        inStream.read(fileID);
        String fileid = new String(fileID);
        if (!fileid.equals("ABIF")) {mError = "File format not recognized.";inStream.close();return null;}
        
        mainDir.version = Short.reverseBytes(inStream.readShort());   // Warning: byte order inversion
        // mainDir now takes its fields from the record just after the version short; its
        // numElements, elementSize and dataOffset describe the entry table.
        mainDir = ReadDirEntry(inStream);
        
        int FileOffset = mainDir.dataOffset;
        // With one or no table entries nothing is read, and the Chromatogram ends up with null
        // traces and an empty sequence.
        if (mainDir.numElements > 1)
        {
            AbiDirType[]  TOC = new AbiDirType[ mainDir.numElements ];
            for (int x=0; x<TOC.length; x++)
            {
                inStream.seek(FileOffset);
                TOC[x]= ReadDirEntry(inStream);
                if (x > 0)
                {
                    for (int y=x-1; y<=0; y++)
                    {
                        if (TOC[x].tagName.equals( TOC[y].tagName) )
                        {
                                TOC[x].tagNum = TOC[y].tagNum + 1;
                                break;
                        }
                    }
                }
                // Entries are spaced elementSize apart, e.g. dataOffset 1000 and elementSize 28
                // put entries at 1000, 1028 and 1056.
                FileOffset = FileOffset + mainDir.elementSize;
            }
                
            // search for some specific tags
            for (AbiDirType entry : TOC)
            {
                // Each wanted block is read by seeking to the entry's dataOffset and reading
                // dataSize bytes.
                if (entry.tagName.equals("PBAS") & entry.tagNum == 1) 
                {
                    inStream.seek( entry.dataOffset);
                    byte[] Seq = new byte[ entry.dataSize ];
                    inStream.read(Seq);
                    data.sequence =  new String( Seq );
                    
                }
                else if (entry.tagName.equals("PCON") & entry.tagNum == 1)
                {
                    inStream.seek(entry.dataOffset);
                    data.confidence = new byte[entry.dataSize];
                    inStream.read(data.confidence);
                } 
                else if  (entry.tagName.equals( "DATA"))
                {
                    // Only DATA entries numbered 9 to 12 are kept, as the G, A, T and C channels
                    // in that order; other numbers are ignored.
                    switch (entry.tagNum){
                        case 9: inStream.seek(entry.dataOffset);
                                data.traceG = new byte[entry.dataSize];
                                inStream.read(data.traceG);
                                break;
                         case 10: inStream.seek(entry.dataOffset);
                                data.traceA = new byte[entry.dataSize];
                                inStream.read(data.traceA);
                                break;
                         case 11: inStream.seek(entry.dataOffset);
                                data.traceT = new byte[entry.dataSize];
                                inStream.read(data.traceT);
                                break;
                         case 12:  inStream.seek(entry.dataOffset);
                                data.traceC = new byte[entry.dataSize];
                                inStream.read(data.traceC);
                                break;
                    }
                            
                } 
                else if (entry.tagName.equals("PLOC") & entry.tagNum == 1) 
                {
                    inStream.seek(entry.dataOffset);
                    data.peaks = new byte[entry.dataSize];
                    inStream.read(data.peaks);
                }
            }
        }
        mError = "";
        
        
        // to Chromatogram
        chromat.bytesATrace = data.traceA;
        chromat.bytesTTrace = data.traceT;
        chromat.bytesCTrace = data.traceC;
        chromat.bytesGTrace = data.traceG;
        chromat.bytesPeaks  = data.peaks;
        
        chromat.aTrace  =  ConvertBytesToShorts(data.traceA);
        chromat.tTrace  =  ConvertBytesToShorts(data.traceT);
        chromat.cTrace  =  ConvertBytesToShorts(data.traceC);
        chromat.gTrace  =  ConvertBytesToShorts(data.traceG);
        chromat.basePos =  ConvertBytesToShorts(data.peaks);
        // Confidence bytes become a String using the platform default charset.
        chromat.conf    =  data.confidence == null ? null : new String(data.confidence);
        chromat.sequence = data.sequence;
        
        inStream.close();
        isLoaded = true;
        return chromat;
    }
    
    /**
     * Returns null for null input and otherwise one short per pair of bytes.
     */
    private static short[]  ConvertBytesToShorts(byte[] srcBytes) 
    {
            if (srcBytes == null) return null;
            int y= 0;
            short[] DestArray  = new short[ (srcBytes.length/2) ];
            
            
            for (int x=0; x < srcBytes.length; x=x+2)
            {
                // Masking with 0xFF makes each byte unsigned, so byte -1 counts as 255 rather than
                // -1.
                int b0 = 0xFF & srcBytes[x];
                int b1 = 0xFF & srcBytes[x+1];              
                   
                // High byte first: bytes 0x01, 0x02 give 256*1+2 = 258, and 0xFF, 0xFF give 65535,
                // which the cast turns into -1.
                DestArray[y] =  (short) ( 256 * b0 + b1);
                y++;
                    
            }
        return DestArray;
    }
            
    
}
