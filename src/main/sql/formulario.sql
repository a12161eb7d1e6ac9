-- formulario.fnm, the database SQLiteDB copies on first start. Sample data written for this app:
-- it is not a real formulary and must not be used to treat anyone. The build turns it into
-- target/assets/formulario.fnm with sqlite3 (build/android.sh). user_version stays 0.
-- Category texts keep accented letters lower case: the lists match them with LIKE, which ignores
-- case for ASCII letters only.

CREATE TABLE CategFarm (_id INTEGER PRIMARY KEY, CategFarm TEXT);
CREATE TABLE CategFito (_id INTEGER PRIMARY KEY, CategFito TEXT);
CREATE TABLE FitoMed (_id INTEGER PRIMARY KEY, Producto TEXT, NombCient TEXT, Descripcion TEXT,
  PropMedic TEXT, Img TEXT);
CREATE TABLE Datos (_id INTEGER PRIMARY KEY, Producto TEXT, Presentacion TEXT, Presentacion1 TEXT,
  codigoscan TEXT, CategFarm TEXT, Composicion TEXT, Farmacocinetica TEXT, Indicaciones TEXT,
  Descripcion TEXT, Posologia TEXT, Dosis TEXT, Contraindicaciones TEXT, ReaccionesAdversas TEXT,
  TtoSobredosisEfectosAdv TEXT, Precauciones TEXT, Interacciones TEXT, InfoPte TEXT,
  PoblacEspec TEXT, VigilanciaInt TEXT, RegulacionPrescrip TEXT, NivelDistrib TEXT, ClasifVEN TEXT,
  Laboratorio TEXT, MedicEsenOMS TEXT, Precio TEXT, Img TEXT);

INSERT INTO CategFarm (CategFarm) VALUES
  ('Analgésicos -- Antipiréticos'),
  ('Analgésicos -- Opioides'),
  ('Antibacterianos -- Penicilinas'),
  ('Antibacterianos -- Oftálmicos'),
  ('Antiinflamatorios no esteroideos'),
  ('Antihipertensivos'),
  ('Broncodilatadores'),
  ('Corticosteroides -- Tópicos');

INSERT INTO CategFito (CategFito) VALUES
  ('Antiinflamatoria'), ('Antiespasmódica'), ('Sedante'), ('Antiemética'), ('Antihipertensiva'),
  ('Expectorante');

INSERT INTO FitoMed (Producto, NombCient, Descripcion, PropMedic) VALUES
  ('Manzanilla', 'Matricaria recutita',
   '<p><b>Parte usada:</b> flores secas.</p><p><b>Uso:</b> infusión de una cucharada de flores en una taza de agua caliente, dos o tres veces al día, para cólicos y digestiones lentas.</p><p><b>Precauciones:</b> evitar en personas alérgicas a las compuestas.</p>',
   'antiinflamatoria, antiespasmódica, sedante'),
  ('Jengibre', 'Zingiber officinale',
   '<p><b>Parte usada:</b> rizoma fresco o seco.</p><p><b>Uso:</b> decocción de un trozo pequeño de rizoma para náuseas y mareos.</p><p><b>Precauciones:</b> consultar al médico si toma anticoagulantes.</p>',
   'antiemética, antiinflamatoria'),
  ('Caña santa', 'Cymbopogon citratus',
   '<p><b>Parte usada:</b> hojas.</p><p><b>Uso:</b> infusión de hojas frescas como coadyuvante en la hipertensión ligera y el insomnio.</p>',
   'antihipertensiva, sedante'),
  ('Orégano francés', 'Plectranthus amboinicus',
   '<p><b>Parte usada:</b> hojas frescas.</p><p><b>Uso:</b> jarabe o infusión de hojas para la tos con flemas y el catarro.</p>',
   'expectorante, antiespasmódica');

INSERT INTO Datos (_id, Producto, Presentacion, Presentacion1, codigoscan, CategFarm, Composicion,
  Farmacocinetica, Indicaciones, Descripcion, Posologia, Dosis, Contraindicaciones,
  ReaccionesAdversas, TtoSobredosisEfectosAdv, Precauciones, Interacciones, InfoPte, PoblacEspec,
  VigilanciaInt, RegulacionPrescrip, NivelDistrib, ClasifVEN, Laboratorio, MedicEsenOMS, Precio)
VALUES
(1, 'Paracetamol', 'Tableta', '500 mg', '8500000000011', 'Analgésicos -- Antipiréticos',
 'Cada tableta contiene paracetamol 500 mg.',
 'Se absorbe bien por vía oral y se elimina por el riñón tras metabolizarse en el hígado.',
 'Dolor leve o moderado. Fiebre.',
 'Analgésico y antipirético sin acción antiinflamatoria.',
 'Adultos: 500 mg a 1 g cada 6 horas, sin pasar de 4 g al día.', NULL,
 'Hipersensibilidad al paracetamol. Insuficiencia hepática grave.',
 'Raras: erupción cutánea, alteraciones de la sangre.',
 'Lavado gástrico y acetilcisteína lo antes posible.',
 'Alcoholismo crónico y enfermedad del hígado.',
 'El alcohol aumenta el riesgo de daño hepático. Puede potenciar a los anticoagulantes orales.',
 'No tome más de la dosis indicada ni lo combine con otros productos que lo contengan.',
 'LM: Compatible con la lactancia.
E: Puede usarse en el embarazo a las dosis habituales.
DH: Reducir la dosis o evitarlo.
AM: Usar la menor dosis eficaz.',
 NULL, NULL, 'Farmacia comunitaria', 'Vital', 'Laboratorio de ejemplo A', 'Sí', '1.20'),
(2, 'Paracetamol', 'Suspensión', '120 mg/5 mL', '8500000000028', 'Analgésicos -- Antipiréticos',
 'Cada 5 mL contienen paracetamol 120 mg.',
 'Se absorbe bien por vía oral.',
 'Dolor leve o moderado y fiebre en niños.',
 'Analgésico y antipirético de uso pediátrico.',
 'Niños: 10 a 15 mg/kg cada 4 a 6 horas.',
 'Dosis=10 a 15 mg/kg cada 4 a 6 horas-;(no más de 5 dosis al día)
Param=Peso
Formulas=[D1]|mg#Peso*10~[D2]|mg#Peso*15
DosisTotal=de [D1] a [D2] cada 4 a 6 horas
MgMl=24',
 'Hipersensibilidad al paracetamol.',
 'Raras: erupción cutánea.',
 'Lavado gástrico y acetilcisteína.',
 'Medir la dosis con la jeringa dosificadora.',
 'Ninguna de importancia a las dosis habituales.',
 'Agite el frasco antes de usarlo.',
 'LM: Compatible con la lactancia.
DH: Reducir la dosis.
Niños: Dosis según el peso.',
 NULL, NULL, 'Farmacia comunitaria', 'Vital', 'Laboratorio de ejemplo A', 'Sí', '2.50'),
(3, 'Amoxicilina', 'Cápsula', '500 mg', '8500000000035', 'Antibacterianos -- Penicilinas',
 'Cada cápsula contiene amoxicilina 500 mg.',
 'Buena absorción oral; se elimina por la orina.',
 'Infecciones respiratorias, otitis y faringitis por gérmenes sensibles.',
 'Antibiótico betalactámico de amplio espectro.',
 'Adultos: 500 mg cada 8 horas.', NULL,
 'Alergia a las penicilinas.',
 'Diarrea, náuseas, erupción cutánea. Rara vez reacción alérgica grave.',
 'Tratamiento de sostén; la hemodiálisis lo elimina.',
 'Antecedentes de alergia a otros betalactámicos.',
 'El alopurinol aumenta las erupciones. Puede reducir el efecto de los anticonceptivos orales.',
 'Complete el tratamiento aunque se sienta mejor.',
 'LM: Compatible con la lactancia.
E: Puede usarse en el embarazo.
DR: Espaciar las dosis si la función renal está muy reducida.',
 NULL, 'Receta médica', 'Farmacia comunitaria', 'Vital', 'Laboratorio de ejemplo B', 'Sí', '3.10'),
(4, 'Amoxicilina', 'Polvo para suspensión', '250 mg/5 mL', '8500000000042', 'Antibacterianos -- Penicilinas',
 'Cada 5 mL de suspensión preparada contienen amoxicilina 250 mg.',
 'Buena absorción oral.',
 'Infecciones respiratorias y otitis en niños.',
 'Antibiótico betalactámico de uso pediátrico.',
 'Niños: 25 a 50 mg/kg al día divididos cada 8 horas.',
 'Dosis=25 a 50 mg/kg al día-;divididos cada 8 horas
Param=Peso
Formulas=[D1]|mg#Peso*25/3~[D2]|mg#Peso*50/3
DosisTotal=de [D1] a [D2] cada 8 horas
MgMl=50',
 'Alergia a las penicilinas.',
 'Diarrea, erupción cutánea.',
 'Tratamiento de sostén.',
 'Preparar la suspensión con agua hervida y fría.',
 'El alopurinol aumenta las erupciones.',
 'Guarde la suspensión preparada en el refrigerador.',
 'LM: Compatible con la lactancia.
DR: Espaciar las dosis.
Niños: Dosis según el peso.',
 NULL, 'Receta médica', 'Farmacia comunitaria', 'Vital', 'Laboratorio de ejemplo B', 'Sí', '4.00'),
(5, 'Ibuprofeno', 'Tableta', '400 mg', '8500000000059', 'Antiinflamatorios no esteroideos
Analgésicos -- Antipiréticos',
 'Cada tableta contiene ibuprofeno 400 mg.',
 'Se absorbe rápido por vía oral.',
 'Dolor, fiebre e inflamación de las articulaciones.',
 'Antiinflamatorio no esteroideo.',
 'Adultos: 400 mg cada 6 a 8 horas con alimentos.', NULL,
 'Úlcera péptica activa. Insuficiencia renal grave.',
 'Dolor de estómago, náuseas, sangrado digestivo.',
 'Lavado gástrico y tratamiento de sostén.',
 'Antecedentes de úlcera o de asma.',
 'Aumenta el riesgo de sangrado con anticoagulantes y reduce el efecto de los antihipertensivos.',
 'Tómelo con alimentos.',
 'E: Evitarlo en el tercer trimestre.
DH: Usar con cuidado.
DR: Evitarlo si la función renal está reducida.
AM: Mayor riesgo de sangrado digestivo.',
 NULL, NULL, 'Farmacia comunitaria', 'Esencial', 'Laboratorio de ejemplo C', 'Sí', '1.80'),
(6, 'Morfina', 'Ampolleta', '10 mg/mL', '8500000000066', 'Analgésicos -- Opioides',
 'Cada ampolleta de 1 mL contiene sulfato de morfina 10 mg.',
 'Se metaboliza en el hígado y se elimina por la orina.',
 'Dolor intenso.',
 'Analgésico opioide potente.',
 'Adultos: 0,1 mg/kg cada 4 horas por vía intravenosa lenta.',
 'Dosis=0,1 mg/kg cada 4 horas
Param=Peso
Formulas=[D1]|mg#Peso*0.1
DosisTotal=[D1] cada 4 horas',
 'Depresión respiratoria. Asma aguda.',
 'Somnolencia, náuseas, estreñimiento, depresión respiratoria.',
 'Naloxona y apoyo respiratorio.',
 'Vigilar la respiración. Puede crear dependencia.',
 'Los sedantes y el alcohol aumentan la depresión respiratoria.',
 'No maneje vehículos durante el tratamiento.',
 'LM: Evitar dosis repetidas.
E: Riesgo de depresión respiratoria en el recién nacido.
DH: Reducir la dosis.
DR: Reducir la dosis.
AM: Empezar con dosis menores.',
 'Sí', 'Receta de estupefacientes', 'Hospital', 'Vital', 'Laboratorio de ejemplo D', 'Sí', '0.90'),
(7, 'Enalapril', 'Tableta', '10 mg', '8500000000073', 'Antihipertensivos',
 'Cada tableta contiene maleato de enalapril 10 mg.',
 'Se transforma en el hígado en su forma activa.',
 'Hipertensión arterial. Insuficiencia cardíaca.',
 'Inhibidor de la enzima convertidora de angiotensina.',
 'Adultos: 5 a 20 mg una vez al día.', NULL,
 'Angioedema previo. Embarazo.',
 'Tos seca, mareo, aumento del potasio.',
 'Expansión de volumen con solución salina.',
 'Vigilar el potasio y la función renal.',
 'Los diuréticos ahorradores de potasio aumentan el potasio.',
 'Levántese despacio si se marea.',
 'E: Contraindicado en el embarazo.
DR: Reducir la dosis.
AM: Empezar con 2,5 mg.',
 NULL, NULL, 'Farmacia comunitaria', 'Esencial', 'Laboratorio de ejemplo C', 'Sí', '0.60'),
(8, 'Salbutamol', 'Jarabe', '2 mg/5 mL', '8500000000080', 'Broncodilatadores',
 'Cada 5 mL contienen salbutamol 2 mg.',
 'Se absorbe por vía oral y se elimina por la orina.',
 'Asma y broncoespasmo.',
 'Broncodilatador agonista beta 2.',
 'Niños de 2 a 6 años: 1 a 2 mg tres veces al día.', NULL,
 'Hipersensibilidad al salbutamol.',
 'Temblor, palpitaciones, nerviosismo.',
 'Betabloqueadores con precaución.',
 'Enfermedad cardíaca e hipertiroidismo.',
 'Los betabloqueadores reducen su efecto.',
 'Use la cucharita dosificadora.',
 'E: Usar solo si es necesario.
Niños: Ajustar la dosis por edad.',
 NULL, NULL, 'Farmacia comunitaria', 'Esencial', 'Laboratorio de ejemplo A', 'Sí', '1.50'),
(9, 'Betametasona', 'Crema', '0,05 %', '8500000000097', 'Corticosteroides -- Tópicos',
 'Cada 100 g contienen valerato de betametasona 0,05 g.',
 'Poca absorción a través de la piel sana.',
 'Dermatitis y eccemas que responden a corticoides.',
 'Corticosteroide tópico de potencia media.',
 'Aplicar una capa fina una o dos veces al día.', NULL,
 'Infecciones de la piel sin tratar. Acné.',
 'Adelgazamiento de la piel con el uso prolongado.',
 'Suspender el uso.',
 'No usar en la cara por tiempo prolongado.',
 'Ninguna de importancia.',
 'Lávese las manos después de aplicarla.',
 NULL, NULL, NULL, 'Farmacia comunitaria', 'Necesario', 'Laboratorio de ejemplo D', 'No', '2.20'),
(10, 'Cloranfenicol', 'Colirio', '0,5 %', '8500000000103', 'Antibacterianos -- Oftálmicos',
 'Cada mL contiene cloranfenicol 5 mg.',
 'Absorción sistémica mínima.',
 'Conjuntivitis bacteriana.',
 'Antibiótico de amplio espectro para uso en los ojos.',
 'Una gota cada 4 a 6 horas durante 5 días.', NULL,
 'Hipersensibilidad al cloranfenicol.',
 'Ardor pasajero en el ojo.',
 'Lavar el ojo con agua.',
 'No usar lentes de contacto durante el tratamiento.',
 'Ninguna de importancia.',
 'No toque el ojo con la punta del frasco.',
 'LM: Compatible con la lactancia.',
 NULL, 'Receta médica', 'Farmacia comunitaria', 'Necesario', 'Laboratorio de ejemplo B', 'No', '1.10');
